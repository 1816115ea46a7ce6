/*
 * Checks DeckType's rules for card order, colour, wild jokers and empty places, and its mappings
 * between deck types, numbers, names, asset files and spoken labels. Each test calls DeckType
 * methods on newly built Card values and asserts the results, so the tests share no state except
 * the two constants.
 */
package com.lorvera.libs.cards;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class DeckTypeTest {
    /**
     * In these tests the first Card argument is the part that colour and suit checks compare, and
     * the second is the number. NONE, with 0 for both, is used as an empty place.
     */
    static final Card JOKER = new Card(Card.JOKER, 0), NONE = new Card(0, 0);

    @Test
    void nextAndBeforeSkipEightAndNineInFortyCardDecksOnly() {
        // Forty-card decks have no 8 or 9, so the card after 7 is 10 and the card before 10 is 7.
        // SPANISH48 keeps 8.
        assertEquals(10, DeckType.SPANISH40.GetNextCard(7));
        assertEquals(7, DeckType.SPANISH40_SOL.GetBeforeCard(10));
        assertEquals(8, DeckType.SPANISH48.GetNextCard(7));
        // 0 means there is no neighbour: 12 is the last card in SPANISH48, 13 is the last in
        // POKER_A and 1 is the first.
        assertEquals(0, DeckType.SPANISH48.GetNextCard(12));
        assertEquals(0, DeckType.POKER_A.GetNextCard(13));
        assertEquals(0, DeckType.POKER_A.GetBeforeCard(1));
        assertTrue(DeckType.SPANISH40.IsNextCard(new Card(1, 7), new Card(1, 10)));
        assertFalse(DeckType.SPANISH48.IsNextCard(new Card(1, 7), new Card(1, 10)));
        // The step from 4 to 5 is refused here across suits 1 and 2, while the same-suit step from
        // 7 to 10 above is accepted.
        assertFalse(DeckType.POKER_A.IsNextCard(new Card(1, 4), new Card(2, 5)));
        assertFalse(DeckType.POKER_A.IsNextNumber(new Card(1, 13), new Card(2, 1)));
        // Only the wrapping variant accepts 13 followed by 1.
        assertTrue(DeckType.POKER_A.IsNextNumberWithWrapping(new Card(1, 13), new Card(2, 1)));
        // Either order counts, so 5 then 4 passes. The third argument turns on wrapping, which is
        // what makes 1 and 13 neighbours on the line after next.
        assertTrue(DeckType.POKER_A.IsNextOrBeforeNumber(new Card(1, 5), new Card(3, 4), false));
        assertFalse(DeckType.POKER_A.IsNextOrBeforeNumber(new Card(1, 1), new Card(3, 13), false));
        assertTrue(DeckType.POKER_A.IsNextOrBeforeNumber(new Card(1, 1), new Card(3, 13), true));
        assertEquals(40, DeckType.SPANISH40.GetSizeDeck());
        assertEquals(52, DeckType.POKER_C.GetSizeDeck());
    }

    @Test
    void colourRulesPairPokerSuitsAndSeparateSpanishOnes() {
        // In POKER_A, suits 1 and 3 share a colour, and so do 4 and 2, so only 1 and 2 count as
        // different here. In SPANISH48, suits 1 and 3 count as different, while the same suit does
        // not.
        assertFalse(DeckType.POKER_A.IsNextNumberDifferentColor(new Card(1, 4), new Card(3, 5)));
        assertTrue(DeckType.POKER_A.IsNextNumberDifferentColor(new Card(1, 4), new Card(2, 5)));
        assertFalse(DeckType.POKER_A.IsNextNumberDifferentColor(new Card(4, 4), new Card(2, 5)));
        assertTrue(DeckType.SPANISH48.IsNextNumberDifferentColor(new Card(1, 4), new Card(3, 5)));
        assertFalse(DeckType.SPANISH48.IsNextNumberDifferentColor(new Card(1, 4), new Card(1, 5)));
        assertTrue(DeckType.POKER_A.IsNextNumberDifferentColorWithWrapping(new Card(1, 13), new Card(2, 1)));
        assertFalse(DeckType.POKER_A.IsNextNumberSameColor(new Card(1, 4), new Card(3, 5)));
        assertTrue(DeckType.POKER_A.IsNextNumberSameColor(new Card(3, 4), new Card(3, 5)));
    }

    @Test
    void jokersAreWildAndEmptyPlacesMatchNothing() {
        // A joker matches as any card on either side, including for the suit test. NONE and null
        // never match.
        assertTrue(DeckType.POKER_A.IsNextCard(JOKER, new Card(2, 9)));
        assertTrue(DeckType.POKER_A.IsNextNumberDifferentColor(new Card(1, 4), JOKER));
        assertTrue(DeckType.POKER_A.IsSameSuit(JOKER, new Card(4, 2)));
        assertFalse(DeckType.POKER_A.IsNextCard(NONE, new Card(1, 2)));
        assertFalse(DeckType.POKER_A.IsSameNumber(null, new Card(1, 2)));
        // In the array form every card must share one number, and the joker counts as any number.
        // A single NONE makes the check fail.
        assertTrue(DeckType.POKER_A.IsSameNumber(new Card[]{new Card(1, 5), JOKER, new Card(3, 5)}));
        assertFalse(DeckType.POKER_A.IsSameNumber(new Card[]{new Card(1, 5), NONE}));
        assertTrue(DeckType.POKER_A.IsSameNumberOrSuit(new Card(1, 5), new Card(1, 9)));
    }

    @Test
    void numberAndNameMappingsAreInverseAndLabelsFollowTheDeck() {
        // Numbers and deck names map back to the same constant for every deck type. 0 and an
        // unknown name give null.
        for (DeckType type : DeckType.values()) {
            assertSame(type, DeckType.toType(type.toNumber()));
            assertSame(type, DeckType.fromDeckName(type.toDeckName()));
        }
        assertNull(DeckType.toType(0));
        assertNull(DeckType.fromDeckName("deck_x"));
        // A second part of 0 is left off, so toNumWD(2) gives "9#2" and toNumWD(0) gives only "9".
        assertEquals("9#2", DeckType.POKER_C.toNumWD(2));
        assertEquals("9", DeckType.POKER_C.toNumWD(0));
        assertEquals("spa", DeckType.toAssetsFileName(DeckType.SPANISH40));
        assertEquals("spa", DeckType.toAssetsFileName(DeckType.SPANISH48));
        // Poker face cards get letters and Spanish cards get digits. 13 lies beyond SPANISH48's
        // last number, so it gets an empty label.
        assertEquals("K", DeckType.POKER_A.NumberToLabel(13));
        assertEquals("12", DeckType.SPANISH48.NumberToLabel(12));
        assertEquals("", DeckType.SPANISH48.NumberToLabel(13));
        assertEquals("Sota", DeckType.NumberToSpeech(DeckType.SPANISH40, 10, "ES"));
        assertEquals("Jack", DeckType.NumberToSpeech(DeckType.POKER_A, 11, "en"));
        // NumberToPos is zero-based. In the forty-card deck 1 to 7 fill indexes 0 to 6, so 10 sits
        // at 7. SPANISH48 also has 8 and 9, so 10 sits at 9.
        assertEquals(7, DeckType.SPANISH40.NumberToPos(10));
        assertEquals(9, DeckType.SPANISH48.NumberToPos(10));
    }
}
