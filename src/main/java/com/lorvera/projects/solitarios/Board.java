package com.lorvera.projects.solitarios;

import com.lorvera.libs.cards.Card;
import com.lorvera.libs.cards.DeckType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * One deal of a solitaire and its rules. Each pile holds its cards bottom first, and the first
 * hidden[pile] of them lie face down. Pile 0 is the stock and pile 1 the waste.
 * Klondike: piles 2-5 the foundations, up by suit from 1; piles 6-12 the tableau, dealt 1 to 7
 * cards, down in alternate colours, only the highest card on an empty one. The stock turns one
 * card to the waste, and the waste goes back when the stock is empty. Won with every card home.
 * Golf: piles 2-8 the columns of 5 cards; a column's top card goes on the waste when one up or
 * one down, any suit (5 on 4 or 6). Won with the columns empty.
 */
public class Board {
    public static final int STOCK = 0, WASTE = 1, FIRST = 2;
    static final int KLONDIKE_TABLEAU = 6, PILES_KLONDIKE = 13, PILES_GOLF = 9, GOLF_ROWS = 5;

    final DeckType deckType;
    final int whatsol;
    ArrayList<ArrayList<Card>> piles = new ArrayList<>();
    int[] hidden;
    // The piles and face-down counts before each move, the last one last.
    private final ArrayList<ArrayList<ArrayList<Card>>> undoPiles = new ArrayList<>();
    private final ArrayList<int[]> undoHidden = new ArrayList<>();

    public Board(DeckType deckType, int whatsol) {
        this.deckType = deckType;
        this.whatsol = whatsol;
        int count = whatsol == Solitaires.GOLF ? PILES_GOLF : PILES_KLONDIKE;
        for (int i = 0; i < count; i++) piles.add(new ArrayList<>());
        hidden = new int[count];
    }

    // Every card of the deck once, shuffled, dealt as the solitaire starts.
    public void Deal(Random rnd) {
        ArrayList<Card> stock = piles.get(STOCK);
        for (int suit = 1; suit <= 4; suit++)
            for (int number = 1; number != 0; number = deckType.GetNextCard(number))
                stock.add(new Card(suit, number));
        Collections.shuffle(stock, rnd);
        if (whatsol == Solitaires.GOLF) {
            for (int i = 0; i < GOLF_ROWS * (PILES_GOLF - FIRST); i++) Take(STOCK, FIRST + i % (PILES_GOLF - FIRST));
            Take(STOCK, WASTE);
        } else {
            for (int pile = KLONDIKE_TABLEAU; pile < PILES_KLONDIKE; pile++) {
                for (int i = KLONDIKE_TABLEAU; i <= pile; i++) Take(STOCK, pile);
                hidden[pile] = pile - KLONDIKE_TABLEAU;
            }
        }
    }

    private void Take(int from, int to) {
        ArrayList<Card> pile = piles.get(from);
        piles.get(to).add(pile.remove(pile.size() - 1));
    }

    public Card Top(int pile) {
        ArrayList<Card> cards = piles.get(pile);
        return cards.isEmpty() ? null : cards.get(cards.size() - 1);
    }

    public boolean IsFoundation(int pile) {
        return whatsol == Solitaires.GOLF ? pile == WASTE : pile >= FIRST && pile < KLONDIKE_TABLEAU;
    }

    /**
     * Whether the card at index of pile from, with those on it, may go on pile to. Only a face-up
     * card moves, and only the top one but in the Klondike tableau.
     */
    public boolean CanMove(int from, int index, int to) {
        ArrayList<Card> cards = piles.get(from);
        if (from == to || from == STOCK || to <= WASTE && !IsFoundation(to) || index < hidden[from] || index >= cards.size())
            return false;
        boolean top = index == cards.size() - 1;
        Card card = cards.get(index), onto = Top(to);
        if (whatsol == Solitaires.GOLF)
            return top && IsFoundation(to) && deckType.IsNextOrBeforeNumber(card, onto, false);
        if (!top && (from == WASTE || IsFoundation(from) || IsFoundation(to)))
            return false;
        if (IsFoundation(to))
            return onto == null ? card.number == 1 : deckType.IsNextCard(onto, card);
        return onto == null ? card.number == deckType.GetHigherCardNumber() : deckType.IsNextNumberDifferentColor(card, onto);
    }

    // Moves the card at index and those on it, and turns up the card left on top.
    public boolean Move(int from, int index, int to) {
        if (!CanMove(from, index, to)) return false;
        Save();
        List<Card> moved = piles.get(from).subList(index, piles.get(from).size());
        piles.get(to).addAll(moved);
        moved.clear();
        hidden[from] = Math.min(hidden[from], Math.max(0, piles.get(from).size() - 1));
        return true;
    }

    // The first pile the card may go on, foundations first; -1 when none.
    public int Target(int from, int index) {
        for (int to = WASTE; to < piles.size(); to++)
            if (CanMove(from, index, to)) return to;
        return -1;
    }

    /**
     * A tap on the stock turns its top card onto the waste. In Klondike an empty stock takes the
     * waste back, face down in the order dealt.
     */
    public boolean Draw() {
        if (piles.get(STOCK).isEmpty() && (whatsol == Solitaires.GOLF || piles.get(WASTE).isEmpty())) return false;
        Save();
        if (piles.get(STOCK).isEmpty())
            while (!piles.get(WASTE).isEmpty()) Take(WASTE, STOCK);
        else
            Take(STOCK, WASTE);
        return true;
    }

    private void Save() {
        ArrayList<ArrayList<Card>> copy = new ArrayList<>();
        for (ArrayList<Card> pile : piles) copy.add(new ArrayList<>(pile));
        undoPiles.add(copy);
        undoHidden.add(hidden.clone());
    }

    public boolean IsUndoAvailable() {
        return !undoPiles.isEmpty();
    }

    // Takes the last move back.
    public void Undo() {
        if (!IsUndoAvailable()) return;
        piles = undoPiles.remove(undoPiles.size() - 1);
        hidden = undoHidden.remove(undoHidden.size() - 1);
    }

    public boolean IsWon() {
        int left = 0;
        for (int pile = FIRST; pile < piles.size(); pile++)
            if (!IsFoundation(pile)) left += piles.get(pile).size();
        return left == 0 && (whatsol == Solitaires.GOLF || piles.get(STOCK).isEmpty() && piles.get(WASTE).isEmpty());
    }
}
