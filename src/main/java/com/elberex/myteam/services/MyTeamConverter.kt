package com.elberex.myteam.services

import javax.inject.Inject

/**
 * Handed to MyTeamApiService by MyTeamModule; the team's answers have no calls yet to convert.
 */
class MyTeamConverter @Inject constructor()
