package com.elberex.core.data.api;

import java.io.Serializable;

/**
 * One of the answers the user gave in the company's form, as the profile carries them: the
 * question's id and name and the answer.
 */
public class FormAnswer implements Serializable {

    public int id;

    public String name;

    public String answer;
}
