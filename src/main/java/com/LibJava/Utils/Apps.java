package com.LibJava.Utils;

/**
 * The apps of the catalogue, each one promoting the others through InHouseAds.
 */
public class Apps {
    public enum APP {
        wordsearch2,
        solitarios,
        solitairepack,
        crosswords
    }
}
