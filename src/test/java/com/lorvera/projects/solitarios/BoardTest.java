/*
 * Tests the solitaire Board rules with no screen: boards are built directly, cards are placed on
 * piles by suit and number, and the results of CanMove, Move, Target, Draw, Undo and IsWon are
 * checked along with pile sizes and face-down counts. Piles are addressed by Board's index
 * constants. Cards are appended, so the last card put on a pile is its top card.
 */
package com.lorvera.projects.solitarios;

import com.lorvera.libs.cards.Card;
import com.lorvera.libs.cards.DeckType;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

class BoardTest {
    /**
     * FOUNDATION is Board.FIRST; in Golf the same index starts the seven columns, as the deal test
     * shows.
     */
    static final int TABLEAU = Board.KLONDIKE_TABLEAU, FOUNDATION = Board.FIRST;

    // Puts the cards, given as suit and number pairs, on the pile.
    static Board Put(Board board, int pile, int... suitNumber) {
        // Pairs are read two at a time, so an odd count throws at the missing number; each card
        // goes on the end of the pile and so becomes its top.
        for (int i = 0; i < suitNumber.length; i += 2) board.piles.get(pile).add(new Card(suitNumber[i], suitNumber[i + 1]));
        return board;
    }

    static Board Klondike() {
        return new Board(DeckType.POKER_A, Solitaires.KLONDIKE);
    }

    static Board Golf() {
        return new Board(DeckType.POKER_A, Solitaires.GOLF);
    }

    @Test
    void dealPutsEveryCardOnceInItsPlace() {
        for (DeckType deck : new DeckType[]{DeckType.POKER_A, DeckType.SPANISH40, DeckType.SPANISH48})
            for (int whatsol : Solitaires.SOLITAIRES_LIST) {
                Board board = new Board(deck, whatsol);
                board.Deal(new Random());
                Set<Integer> cards = new HashSet<>();
                for (ArrayList<Card> pile : board.piles)
                    for (Card c : pile) {
                        // suit * 100 + number is unique per card while numbers stay below 100, so
                        // a repeated card makes add return false.
                        assertTrue(cards.add(c.suit * 100 + c.number));
                        // Numbers run from 1 to the deck's highest, and 8 and 9 appear only in
                        // decks that have them.
                        assertTrue(c.number >= 1 && c.number <= deck.GetHigherCardNumber() && (deck.GetExists89() || c.number < 8 || c.number > 9));
                    }
                assertEquals(deck.GetSizeDeck(), cards.size());
                // The stock holds what the deal leaves: Klondike deals 1 + 2 + ... + 7 = 28 cards,
                // and Golf deals 7 columns of 5 plus 1 to the waste, 36 cards.
                assertEquals(deck.GetSizeDeck() - (whatsol == Solitaires.GOLF ? 36 : 28), board.piles.get(Board.STOCK).size());
            }
        Board klondike = Klondike(), golf = Golf();
        klondike.Deal(new Random());
        golf.Deal(new Random());
        for (int i = 0; i < 7; i++) {
            assertEquals(i + 1, klondike.piles.get(TABLEAU + i).size());
            // Every tableau card but the top one is face down, so pile i has i hidden.
            assertEquals(i, klondike.hidden[TABLEAU + i]);
            assertEquals(5, golf.piles.get(Board.FIRST + i).size());
        }
        assertEquals(1, golf.piles.get(Board.WASTE).size());
    }

    @Test
    void klondikeBuildsFoundationsUpBySuitAndTheTableauDownInTheOtherColour() {
        Board board = Put(Klondike(), TABLEAU, 3, 5, 1, 1, 2, 2); // 5C face down, AS, 2H
        // hidden counts face-down cards from the bottom; 1 turns only the 5C down.
        board.hidden[TABLEAU] = 1;
        Put(board, TABLEAU + 1, 1, 3);
        Put(board, TABLEAU + 2, 3, 13);
        Put(board, FOUNDATION + 1, 2, 1);
        Put(board, Board.WASTE, 3, 2);
        Put(board, TABLEAU + 4, 2, 6);
        // A foundation takes an ace, then the next card of its suit, one card at a time.
        assertFalse(board.CanMove(TABLEAU, 2, FOUNDATION));
        assertTrue(board.CanMove(TABLEAU, 2, FOUNDATION + 1));
        assertFalse(board.CanMove(Board.WASTE, 0, FOUNDATION + 1));
        assertFalse(board.CanMove(TABLEAU, 1, FOUNDATION));
        // The 2H could also go on the 3S, yet Target picks the foundation.
        assertEquals(FOUNDATION + 1, board.Target(TABLEAU, 2));
        // The tableau: one less in the other colour, and only a king on an empty pile.
        assertTrue(board.CanMove(TABLEAU, 2, TABLEAU + 1));
        assertFalse(board.CanMove(Board.WASTE, 0, TABLEAU + 1));
        // A king goes onto an empty pile, but the 3S does not.
        assertTrue(board.CanMove(TABLEAU + 2, 0, TABLEAU + 3));
        assertFalse(board.CanMove(TABLEAU + 1, 0, TABLEAU + 3));
        // A face-down card does not move, and nothing goes on the stock or the waste.
        assertFalse(board.CanMove(TABLEAU, 0, TABLEAU + 4));
        assertFalse(board.CanMove(TABLEAU + 1, 0, Board.WASTE));
        assertFalse(board.CanMove(Board.WASTE, 0, Board.STOCK));
    }

    @Test
    void aMoveTakesTheCardsOnItAndTurnsUpTheCardLeftAndUndoTakesItBack() {
        Board board = Put(Klondike(), TABLEAU, 3, 5, 2, 4, 1, 3); // 5C face down, 4H, 3S
        board.hidden[TABLEAU] = 1;
        Put(board, TABLEAU + 1, 1, 5);
        // The 3S cannot go on the 5S, and a refused move leaves nothing to undo.
        assertFalse(board.Move(TABLEAU, 2, TABLEAU + 1));
        assertFalse(board.IsUndoAvailable());
        // Moving the 4H carries the 3S on it, and the 5C left behind turns face up.
        assertTrue(board.Move(TABLEAU, 1, TABLEAU + 1));
        assertEquals(3, board.piles.get(TABLEAU + 1).size());
        assertEquals(1, board.piles.get(TABLEAU).size());
        assertEquals(0, board.hidden[TABLEAU]);
        // Undo returns both cards and turns the 5C face down again.
        board.Undo();
        assertEquals(3, board.piles.get(TABLEAU).size());
        assertEquals(1, board.hidden[TABLEAU]);
        assertEquals(1, board.piles.get(TABLEAU + 1).size());
        assertFalse(board.IsUndoAvailable());
    }

    @Test
    void theStockTurnsOneCardAndTakesTheWasteBackInKlondikeOnly() {
        // The 8H is put last, so it is the stock's top card and the first to turn.
        Board board = Put(Klondike(), Board.STOCK, 1, 7, 2, 8);
        assertTrue(board.Draw());
        assertTrue(board.Draw());
        assertEquals(7, board.Top(Board.WASTE).number);
        // With the stock empty, a draw turns the waste back over: the 8 is on top of the stock
        // again and the waste is empty.
        assertTrue(board.Draw());
        assertEquals(8, board.Top(Board.STOCK).number);
        assertTrue(board.piles.get(Board.WASTE).isEmpty());
        // Undo of the turn-over gives the waste back its two cards.
        board.Undo();
        assertEquals(2, board.piles.get(Board.WASTE).size());
        Board golf = Put(Golf(), Board.STOCK, 1, 7);
        assertTrue(golf.Draw());
        // Golf has no turning over, so an empty stock refuses the draw, as does an empty Klondike
        // board.
        assertFalse(golf.Draw());
        assertFalse(Klondike().Draw());
    }

    @Test
    void golfTakesAColumnsTopCardOneUpOrDownWithoutWrapping() {
        Board board = Put(Golf(), Board.WASTE, 1, 5);
        Put(board, 2, 3, 9, 2, 6);
        Put(board, 3, 4, 4);
        Put(board, 4, 3, 7);
        // The 6H, a column's top card, goes onto the waste's 5 one up, and the 4 one down; the 7,
        // two away, does not.
        assertTrue(board.CanMove(2, 1, Board.WASTE));
        assertTrue(board.CanMove(3, 0, Board.WASTE));
        assertFalse(board.CanMove(4, 0, Board.WASTE));
        // The 9C under the 6H is not a top card.
        assertFalse(board.CanMove(2, 0, Board.WASTE));
        // Cards only go to the waste: column to column and waste to column are refused.
        assertFalse(board.CanMove(3, 0, 4));
        assertFalse(board.CanMove(Board.WASTE, 0, 4));
        Put(board, Board.WASTE, 1, 13);
        Put(board, 4, 2, 1);
        // An ace does not go onto a king, as ranks do not wrap around.
        assertFalse(board.CanMove(4, 1, Board.WASTE));
    }

    @Test
    void klondikeIsWonWithEveryCardHomeAndGolfWithTheColumnsEmpty() {
        Board board = Klondike();
        for (int suit = 1; suit <= 4; suit++)
            for (int number = 1; number <= 13; number++) Put(board, FOUNDATION + suit - 1, suit, number);
        // All 52 cards on the foundations win; any card elsewhere undoes it.
        assertTrue(board.IsWon());
        Put(board, Board.WASTE, 1, 1);
        assertFalse(board.IsWon());
        Board golf = Put(Golf(), Board.STOCK, 1, 2);
        // In Golf a card left in the stock still counts as a win, but a card on pile 8 does not.
        assertTrue(golf.IsWon());
        Put(golf, 8, 1, 3);
        assertFalse(golf.IsWon());
    }
}
