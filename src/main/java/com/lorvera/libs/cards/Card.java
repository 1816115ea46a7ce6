package com.lorvera.libs.cards;

/**
 * One card: suit 1 to 4 and number 1 to 13 (1 to 12 in the Spanish decks). Suit JOKER is a joker,
 * whatever its number; suit 0 is no card, such as an empty place.
 */
public class Card {
    public static final int JOKER = 5;

    public int suit;
    public int number;

    public Card(int suit, int number) {
        this.suit = suit;
        this.number = number;
    }

    public boolean isJoker() {
        return suit == JOKER;
    }

    public boolean isNull() {
        return suit == 0;
    }
}
