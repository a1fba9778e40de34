package com.talvidor.beans;

/**
 * A block (family) of a job's report as read one page at a time: the same fields as Families,
 * filled by setters from T_SAISIE_BLOC and the block and family models.
 */
public class FamiliesBean extends Families {
}
