package com.lorvera.projects.wordsearch;

/**
 * Settings for one puzzle, as passed to WordSearchData.PrepareNew. Language 1 is Spanish and 2 is
 * English; sizex is the number of columns and sizey the number of rows.
 */
public class WordSearchParameters {
    public int mode;
    public int language;
    public int category;
    public int level;
    public int numwords;
    public int sizex;
    public int sizey;
    // Texts start empty rather than null, so a fresh puzzle saves "" for them.
    public String gamecode = "";
    public String title = "";
    public String explanation = "";
}
