package com.elberex.core.screens.kpi.dto;

/**
 * The user's KPI figures, as the profile carries them. The app reads none of its fields yet.
 */
public class KpiInfoDto {
}
