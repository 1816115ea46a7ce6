package com.lorvera.projects.crosswords;

/**
 * What a crossword is built for: the language of its words (1 Spanish, 2 English), the grid of
 * sizex columns by sizey rows, and the most words it may hold.
 */
public class CrosswordParameters {
    public int language;
    public int sizex;
    public int sizey;
    public int numwords;
}
