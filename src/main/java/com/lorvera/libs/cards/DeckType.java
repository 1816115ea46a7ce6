/*
 * Describes each kind of card deck and maps it to a numeric code, a deck-name string, an asset
 * base name, a card-file prefix and its rank layout: highest rank, cards per suit and deck size.
 * Ranks are 1-based ints, and the three 40-card Spanish decks have no 8 or 9, so the successor,
 * predecessor and position helpers jump between 7 and 10 for them. The card predicates read only
 * suit, number, isNull() and isJoker() from Card, and are built on GetBeforeCard and
 * GetHigherCardNumber. A joker matches anything, and a null or isNull card makes every predicate
 * false. The enum holds no mutable state, so every method is a lookup or a comparison.
 */
package com.lorvera.libs.cards;

/**
 * Declaration order does not follow the numeric codes: POKER_B has ordinal 1 but code 6. Any
 * stored value must go through toNumber/toType, not ordinal().
 */
public enum DeckType {
	POKER_A, POKER_B, POKER_C, POKER_D, POKER_E, POKER_F, POKER_G, SPANISH40, SPANISH40_OLD, SPANISH48,
	SPANISH48_OLD, SPANISH40_SOL, SPANISH48_SOL, ITALIAN_NAP;

	/**
	 * Reverses toNumber for codes 1 to 14. Code 0 and any code outside that range return null, so
	 * callers must handle a null deck.
	 */
	public static DeckType toType(int number) {

		switch (number) {

			case 0: return null;
			case 1: return DeckType.POKER_A;
			case 2: return DeckType.SPANISH40;
			case 3: return DeckType.SPANISH40_OLD;
			case 4: return DeckType.SPANISH48;
			case 5: return DeckType.SPANISH48_OLD;
			case 6: return DeckType.POKER_B;
			case 7: return DeckType.SPANISH40_SOL;
			case 8: return DeckType.SPANISH48_SOL;
			case 9: return DeckType.POKER_C;
			case 10: return DeckType.POKER_D;
			case 11: return DeckType.POKER_E;
			case 12: return DeckType.POKER_F;
			case 13: return DeckType.ITALIAN_NAP;
			case 14: return DeckType.POKER_G;
			default: return null;
		}
	}
	/**
	 * Switching on a null type throws NullPointerException. For every constant,
	 * toType(toNumber(t)) == t.
	 */
	public static int toNumber(DeckType type) {
		switch (type) {
			case POKER_A:
				return 1;
			case POKER_B:
				return 6;
			case POKER_C:
				return 9;
			case POKER_D:
				return 10;
			case POKER_E:
				return 11;
			case POKER_F:
				return 12;
			case POKER_G:
				return 14;
			case SPANISH40:
				return 2;
			case SPANISH40_OLD:
				return 3;
			case SPANISH48:
				return 4;
			case SPANISH48_OLD:
				return 5;
			case SPANISH40_SOL:
				return 7;
			case SPANISH48_SOL:
				return 8;
			case ITALIAN_NAP:
				return 13;
			default:
				return 0;
		}
	}

	/**
	 * Appends the wildcard count after '#', e.g. SPANISH48 with 2 wilds gives "4#2". With numWild
	 * 0 or negative only the code is returned, e.g. "4".
	 */
	public static String toNumWD(DeckType type, int numWild) {
		if (numWild <= 0)
			return "" + toNumber(type);
		else
			return toNumber(type) + "#" + numWild;

	}
	public int toNumber() {
		return toNumber(this);
	}

	public String toNumWD(int numWild) { return toNumWD(this, numWild); }

	public String toDeckName() { return toDeckName(this); }

	/**
	 * These strings must stay in step with fromDeckName, which is the reverse lookup.
	 */
	public static String toDeckName(DeckType type) {
		switch (type) {
			case POKER_A:
				return "deck_poka";
			case POKER_B:
				return "deck_pokb";
			case POKER_C:
				return "deck_pokc";
			case POKER_D:
				return "deck_pokd";
			case POKER_E:
				return "deck_poke";
			case POKER_F:
				return "deck_pokf";
			case POKER_G:
				return "deck_pokg";
			case SPANISH40:
				return "deck_spa40";
			case SPANISH40_OLD:
				return "deck_spao40";
			case SPANISH48:
				return "deck_spa48";
			case SPANISH48_OLD:
				return "deck_spao48";
			case SPANISH40_SOL:
				return "deck_spas40";
			case SPANISH48_SOL:
				return "deck_spas48";
			case ITALIAN_NAP:
				return "deck_itan";
			default:
				return null;
		}
	}

	/**
	 * A 40-card variant and its 48-card variant share one asset base name, e.g. SPANISH40 and
	 * SPANISH48 both give "spa". A null type throws before the trailing return.
	 */
	public static String toAssetsFileName(DeckType type) {
		switch (type) {
			case POKER_A: return "poka"; 
			case POKER_B: return "pokb"; 
			case POKER_C: return "pokc"; 
			case POKER_D: return "pokd"; 
			case POKER_E: return "poke"; 
			case POKER_F: return "pokf"; 
			case POKER_G: return "pokg"; 
			case SPANISH40: return "spa"; 
			case SPANISH48: return "spa"; 
			case SPANISH40_OLD: return "spao"; 
			case SPANISH48_OLD: return "spao"; 
			case SPANISH40_SOL: return "spas"; 
			case SPANISH48_SOL: return "spas"; 
			case ITALIAN_NAP: return "itan";
		}
		return "spa"; 
	}
	/**
	 * POKER_A to POKER_F fall through to "p". Every Spanish type leaves the switch and gets "s".
	 */
	public static String toCardPrefix(DeckType type) {
		switch (type) {
			case POKER_A: 
			case POKER_B: 
			case POKER_C: 
			case POKER_D: 
			case POKER_E: 
			case POKER_F: return "p"; 
			case POKER_G: return "g"; 
			case ITALIAN_NAP: return "i"; 
		}
		return "s"; 
	}
	/**
	 * Uses exact, case-sensitive matches against the strings from toDeckName. Unknown names return
	 * null, and a null sdeck throws on the first equals call.
	 */
	public static DeckType fromDeckName(String sdeck) {
		if (sdeck.equals("deck_poka"))
			return DeckType.POKER_A;
		else if (sdeck.equals("deck_pokb"))
			return DeckType.POKER_B;
		else if (sdeck.equals("deck_pokc"))
			return DeckType.POKER_C;
		else if (sdeck.equals("deck_pokd"))
			return DeckType.POKER_D;
		else if (sdeck.equals("deck_poke"))
			return DeckType.POKER_E;
		else if (sdeck.equals("deck_pokf"))
			return DeckType.POKER_F;
		else if (sdeck.equals("deck_pokg"))
			return DeckType.POKER_G;
		else if (sdeck.equals("deck_spa40"))
			return DeckType.SPANISH40;
		else if (sdeck.equals("deck_spa48"))
			return DeckType.SPANISH48;
		else if (sdeck.equals("deck_spao40"))
			return DeckType.SPANISH40_OLD;		
		else if (sdeck.equals("deck_spao48"))
			return DeckType.SPANISH48_OLD;
		else if (sdeck.equals("deck_spas40"))
			return DeckType.SPANISH40_SOL;		
		else if (sdeck.equals("deck_spas48"))
			return DeckType.SPANISH48_SOL;
		else if (sdeck.equals("deck_itan"))
			return DeckType.ITALIAN_NAP;
		else
			return null;
	}

	public int GetHigherCardNumber() {
		return GetHigherCardNumber(this);				
	}

	/**
	 * Poker decks top out at 13 and every other type at 12. This includes the 40-card decks, whose
	 * ranks run 1 to 7 and then 10 to 12, so this value is not the number of ranks.
	 */
	public static int GetHigherCardNumber(DeckType type) {
		
		switch (type) {
			case POKER_A: 
			case POKER_B: 
			case POKER_C: 
			case POKER_D: 
			case POKER_E: 
			case POKER_F: 
			case POKER_G: return 13;  // pokers
			
			case SPANISH40: 
			case SPANISH40_OLD:
			case SPANISH40_SOL: return 12;  // españoles40 y otros
			
			case SPANISH48: 
			case SPANISH48_OLD: 
			case SPANISH48_SOL:
			case ITALIAN_NAP: return 12;  // españoles48 y otros
		}						
		return 0;
	}

	public int GetNumCardsPerSuit() {
		return GetNumCardsPerSuit(this);
	}

	/**
	 * Counts the ranks that really exist, so SPANISH40 gives 10 even though its highest rank is
	 * 12.
	 */
	public static int GetNumCardsPerSuit(DeckType type) {

		switch (type) {
			case POKER_A: 
			case POKER_B: 
			case POKER_C: 
			case POKER_D: 
			case POKER_E: 
			case POKER_F: 
			case POKER_G: return 13;  // pokers
			
			case SPANISH40: 
			case SPANISH40_OLD: return 10;  // barajas de 40
			
			case SPANISH48: 
			case SPANISH48_OLD: return 12;  // barajas de 48
			case ITALIAN_NAP: return 12;  // italianas N
			case SPANISH40_SOL: return 10;  // barajas de 40
			case SPANISH48_SOL: return 12;  // barajas de 48
		}						
		return 0;
	}	
	
	/**
	 * Four suits times the ranks per suit, with no jokers: 52 for poker, 40 for SPANISH40, 48 for
	 * SPANISH48 and ITALIAN_NAP.
	 */
	public int GetSizeDeck() {
		return GetNumCardsPerSuit(this) * 4;			
	}	

	public boolean GetExists89() {
		return GetExists89(this);				
	}
	
	public static boolean GetExists89(DeckType type) {
		
		// 40-card decks have no 8 and 9
		switch (type) {
			case SPANISH40: return false;
			case SPANISH40_OLD: return false;
			case SPANISH40_SOL: return false;
		}						
		// Poker, 48-card and Italian decks all contain 8 and 9.
		return true;
	}

	// ****************************************************************************
	// NumberToLabel (1 -> "A")
	// ****************************************************************************
	public String NumberToLabel(int number) {
		return NumberToLabel(this, number);
	}

	/**
	 * Poker decks show A, J, Q and K for 1, 11, 12 and 13. Other decks show plain numbers up to
	 * 12. Any number outside the deck's range, such as 13 on a Spanish deck, gives an empty
	 * string.
	 */
	public static String NumberToLabel(DeckType deckType, int number) {
		if (IsPokerDeck(deckType)) {
			switch (number) {
				case 1:
					return "A";
				case 2:
					return "2";
				case 3:
					return "3";
				case 4:
					return "4";
				case 5:
					return "5";
				case 6:
					return "6";
				case 7:
					return "7";
				case 8:
					return "8";
				case 9:
					return "9";
				case 10:
					return "10";
				case 11:
					return "J";
				case 12:
					return "Q";
				case 13:
					return "K";
				default:
					return "";
			}
		} else {
			switch (number) {
				case 1:
					return "1";
				case 2:
					return "2";
				case 3:
					return "3";
				case 4:
					return "4";
				case 5:
					return "5";
				case 6:
					return "6";
				case 7:
					return "7";
				case 8:
					return "8";
				case 9:
					return "9";
				case 10:
					return "10";
				case 11:
					return "11";
				case 12:
					return "12";
				default:
					return "";
			}
		}
	}
	
	/**
	 * lang is compared to "es" ignoring case, and any other value falls back to English; a null
	 * lang throws. In Spanish, poker face cards keep the letters J, Q and K, while Spanish decks
	 * say Sota, Caballo and Rey for 10 to 12. In English, non-poker 10 to 12 are read as Ten,
	 * Eleven and Twelve.
	 */
	public static String NumberToSpeech(DeckType deckType, int number, String lang) {
		if (lang.equalsIgnoreCase("es")) { 
			// ESPAÑOL
			if (IsPokerDeck(deckType)) {
				switch (number) {
					case 1:
						return "Uno";
					case 2:
						return "Dos";
					case 3:
						return "Tres";
					case 4:
						return "Cuatro";
					case 5:
						return "Cinco";
					case 6:
						return "Seis";
					case 7:
						return "Siete";
					case 8:
						return "Ocho";
					case 9:
						return "Nueve";
					case 10:
						return "Diez";
					case 11:
						return "J";
					case 12:
						return "Q";
					case 13:
						return "K";
					default:
						return "";
				}
			} else { // baraja españolas
				switch (number) {
					case 1:
						return "Uno";
					case 2:
						return "Dos";
					case 3:
						return "Tres";
					case 4:
						return "Cuatro";
					case 5:
						return "Cinco";
					case 6:
						return "Seis";
					case 7:
						return "Siete";
					case 8:
						return "Ocho";
					case 9:
						return "Nueve";
					case 10:
						return "Sota";
					case 11:
						return "Caballo";
					case 12:
						return "Rey";
					default:
						return "";
				}
			}
		} else {
			// ENGLISH
			if (IsPokerDeck(deckType)) {
				switch (number) {
					case 1:
						return "One";
					case 2:
						return "Two";
					case 3:
						return "Three";
					case 4:
						return "Four";
					case 5:
						return "Five";
					case 6:
						return "Six";
					case 7:
						return "Seven";
					case 8:
						return "Eight";
					case 9:
						return "Nine";
					case 10:
						return "Ten";
					case 11:
						return "Jack";
					case 12:
						return "Queen";
					case 13:
						return "King";
					default:
						return "";
				}
			} else {
				switch (number) {
					case 1:
						return "One";
					case 2:
						return "Two";
					case 3:
						return "Three";
					case 4:
						return "Four";
					case 5:
						return "Five";
					case 6:
						return "Six";
					case 7:
						return "Seven";
					case 8:
						return "Eight";
					case 9:
						return "Nine";
					case 10:
						return "Ten";
					case 11:
						return "Eleven";
					case 12:
						return "Twelve";
					default:
						return "";
				}
			}
		}
	}
	// ****************************************************************************


	private static int GetNextCard(DeckType type, int number) {
		// Returns 0 when there is no next rank: at the deck's highest rank (no wrap to 1) or for
		// an unknown type. On 40-card decks 7 jumps to 10. For example, SPANISH40 7 gives 10 and
		// 12 gives 0, and POKER_A 13 gives 0.
		int higher = GetHigherCardNumber(type);
		
		if (higher == 0 || number == higher)
			return 0;
		
		if ((number == 7) && (type == SPANISH40 || type == SPANISH40_OLD || type == SPANISH40_SOL))
			return 10;
		else
			return (number+1);
	}
	
	/**
	 * Reads c.number directly, so a null card throws and a joker is treated by its number.
	 */
	public int GetNextCard(Card c) {
		return GetNextCard(this, c.number);
	}

	public int GetNextCard(int number) {
		return GetNextCard(this, number);
	}

	/**
	 * True when next follows prior in the same suit with no wrap. The joker test comes before the
	 * suit test, so a joker of any suit passes. Rank 1 never follows anything here. Example on
	 * SPANISH40: prior 7 and next 10 of the same suit give GetBeforeCard(10) = 7, so the result is
	 * true.
	 */
	public boolean IsNextCard(Card prior, Card next) {
		if (prior == null || next == null || prior.isNull() || next.isNull())
			return false;
		
		if (prior.isJoker() || next.isJoker())
			return true;
		
		if (prior.suit != next.suit)
			return false;
		
		if (next.number <= 1)
			return false;
		
		if (prior.number == GetBeforeCard(this, next.number))
			return true;
		else
			return false;
	}

	/**
	 * Works like IsNextCard but ignores suit, so only the ranks have to be consecutive.
	 */
	public boolean IsNextNumber(Card prior, Card next) {
		if (prior == null || next == null || prior.isNull() || next.isNull())
			return false;
		
		if (prior.isJoker() || next.isJoker())
			return true;
		
		if (next.number <= 1)
			return false;
		
		if (prior.number == GetBeforeCard(this, next.number))
			return true;
		else
			return false;
	}
	
	/**
	 * Jokers and the plain case are settled by IsNextNumber. The extra case lets the highest rank
	 * lead to 1: 13 to 1 on poker decks, 12 to 1 on the others.
	 */
	public boolean IsNextNumberWithWrapping(Card prior, Card next) {
		// true if priorCard = next+1, also if prior = King, next = As
		if (prior == null || next == null || prior.isNull() || next.isNull())
			return false;

		if (IsNextNumber(prior, next))
			return true;
				
		if ((prior.number == GetHigherCardNumber(this)) && (next.number == 1))		
			return true;
		
		return false;
	}
	
	/**
	 * On poker decks, suits 1 and 3 count as one color and suits 2 and 4 as the other. On other
	 * decks, any change of suit counts as a color change. The rank must then follow without
	 * wrapping.
	 */
	public boolean IsNextNumberDifferentColor(Card prior, Card next) {
		if (prior == null || next == null || prior.isNull() || next.isNull())
			return false;
		
		if (prior.isJoker() || next.isJoker())
			return true;
		
		if (IsPokerDeck()) {
			int i1 = prior.suit;
			int i2 = next.suit;
			// suits 1 and 3 share a color, as do suits 2 and 4
			if ( (i1 == 1 || i1 == 3) && (i2 == 1 || i2 == 3)  )
				return false;
			if ( (i1 == 2 || i1 == 4) && (i2 == 2 || i2 == 4)  )
				return false;
		} else {
			if (prior.suit == next.suit)
				return false;
		}
		
		if (next.number <= 1)
			return false;
		
		if (prior.number == GetBeforeCard(this, next.number))
			return true;
		else
			return false;
	}

	/**
	 * Checks for an equal suit rather than a color pair, so it gives the same result as
	 * IsNextCard.
	 */
	public boolean IsNextNumberSameColor(Card prior, Card next) {
		if (prior == null || next == null || prior.isNull() || next.isNull())
			return false;
		
		if (prior.isJoker() || next.isJoker())
			return true;
		
		if (prior.suit != next.suit)
			return false;
		
		if (next.number <= 1)
			return false;
		
		if (prior.number == GetBeforeCard(this, next.number))
			return true;
		else
			return false;
	}

	/**
	 * The color rule matches IsNextNumberDifferentColor, but the wrap check runs before the
	 * predecessor check, so a 1 can follow the highest rank. Example on a poker deck: prior 13 of
	 * suit 1 and next 1 of suit 2 give true. Otherwise a 1 never matches, since GetBeforeCard(1)
	 * is 0.
	 */
	public boolean IsNextNumberDifferentColorWithWrapping(Card prior, Card next) {
		if (prior == null || next == null || prior.isNull() || next.isNull())
			return false;
		
		if (prior.isJoker() || next.isJoker())
			return true;
		
		if (IsPokerDeck()) {
			int i1 = prior.suit;
			int i2 = next.suit;
			// suits 1 and 3 share a color, as do suits 2 and 4
			if ( (i1 == 1 || i1 == 3) && (i2 == 1 || i2 == 3)  )
				return false;
			if ( (i1 == 2 || i1 == 4) && (i2 == 2 || i2 == 4)  )
				return false;
		} else {
			if (prior.suit == next.suit)
				return false;
		}
		
		if ((next.number == 1) && (prior.number == GetHigherCardNumber(this)))
			return true;
		
		if (prior.number == GetBeforeCard(this, next.number))
			return true;
		else
			return false;
	}

	/**
	 * Adjacency that ignores suit and order: each card is tested as the predecessor of the other.
	 * Example on SPANISH40: 10 and 7 pass through GetBeforeCard(10) = 7. With wrap, 1 also pairs
	 * with the highest rank.
	 */
	public boolean IsNextOrBeforeNumber(Card card1, Card card2, boolean wrap) {
		if (card1 == null || card2 == null || card1.isNull() || card2.isNull())
			return false;
		
		if (card1.isJoker() || card2.isJoker())
			return true;
		
		if (card1.number == GetBeforeCard(this, card2.number))
			return true;
		if (card2.number == GetBeforeCard(this, card1.number))
			return true;
		
		if (wrap) {
			if ((card1.number == 1) && (card2.number == this.GetHigherCardNumber()))
				return true;
			if ((card2.number == 1) && (card1.number == this.GetHigherCardNumber()))
				return true;
		}
		return false;
	}

	/**
	 * A joker counts as equal to any rank.
	 */
	public boolean IsSameNumber(Card card1, Card card2) {
		// igual numero
		if (card1 == null || card2 == null || card1.isNull() || card2.isNull())
			return false;
		
		if (card1.isJoker() || card2.isJoker())
			return true;
		
		if (card1.number == card2.number)
			return true;
		else
			return false;
	}
	
	public boolean IsSameSuit(Card card1, Card card2) {
		// igual palo
		if (card1 == null || card2 == null || card1.isNull() || card2.isNull())
			return false;
		
		if (card1.isJoker() || card2.isJoker())
			return true;
		
		if (card1.suit == card2.suit)
			return true;
		else
			return false;
	}

	/**
	 * Short-circuits, so the suit is compared only when the numbers differ.
	 */
	public boolean IsSameNumberOrSuit(Card card1, Card card2) {	
		return IsSameNumber(card1, card2) || IsSameSuit(card1, card2);
	}
	
	/**
	 * A null array is false, while an empty or one-card array is true. Only neighbouring pairs are
	 * compared, and a joker matches both of its neighbours, so [5, joker, 7] returns true.
	 */
	public boolean IsSameNumber(Card[] cards) {
		// igual numero
		
		if (cards == null)
			return false;
		if (cards.length <= 1)
			return true;

		for (int i = 0; i < cards.length-1; i++) {
			if (!IsSameNumber(cards[i], cards[i+1])) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Same neighbour-pair scheme as the number version, so a joker between two different suits
	 * lets both pairs pass.
	 */
	public boolean IsSameSuit(Card[] cards) {
		// igual palo
	
		if (cards == null)
			return false;
		if (cards.length <= 1)
			return true;
		
		for (int i = 0; i < cards.length-1; i++) {
			if (!IsSameSuit(cards[i], cards[i+1])) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Tests whether the cards form a run of ranks in any order, ignoring suit and with no
	 * wrapping. Jokers fill gaps. Any null or isNull entry or any repeated real rank rejects the
	 * set. Positions come from NumberToPos, so the 40-card gap between 7 and 10 is closed. Example
	 * on SPANISH40: [7, joker, 11] gives positions 6 and 8, a span of 3 that equals the length, so
	 * the result is true.
	 */
	public boolean IsLadder(Card[] cards) {
		
		if (cards == null)
			return false;
		
		if (cards.length <= 1)
			return true;
		
		int minPos = -1;
		int maxPos = -1;
		
		// chequeo que no haya cartas null (no rellenadas) o que no hay dos iguales
		for (int i = 0; i < cards.length; i++) {

			Card card1 = cards[i];
			
			if (card1 == null || card1.isNull())
				return false;
			
			if (card1.isJoker())
				continue;
			
			// cuento los iguales
			int numSame = 0;
			// Counts card1 itself, so numSame above 1 means another real card has the same rank.
			for (int j = 0; j < cards.length; j++) {
				Card card2 = cards[j];
				if (card2 == null || card2.isNull() || card2.isJoker())
					continue;
				if (card2.number == card1.number)
					numSame++;
			}
			
			if (numSame > 1)  // 2 iguales = false
				return false;
			
			// cuento minPos y maxPos
			int pos1 = this.NumberToPos(card1.number);
			// The -1 start marks "no real card seen yet". If every card is a joker, both bounds
			// stay -1 and the equal check below returns true.
			if (minPos == -1 || pos1 < minPos)
				minPos = pos1;
			if (maxPos == -1  || pos1 > maxPos)
				maxPos = pos1;			
		}

		// This also covers a single real card padded with jokers, e.g. [5, joker, joker] gives min
		// = max = 4.
		if (maxPos == minPos)  // each cards is from same position (joker + joker?)
			return true;
		
		if (maxPos-minPos+1 == cards.length)
			return true;  // es escalera si faltan 2 es que tiene comodines y valen
		else
			return false;
		
	}
	
	/**
	 * Returns 0 for rank 1 as a marker for "no predecessor". On 40-card decks 10 steps back to 7.
	 * Otherwise the result is number - 1.
	 */
	private static int GetBeforeCard(DeckType type, int number) {
		if (number == 1)
			return 0;

		if ((number == 10) && (type == SPANISH40 || type == SPANISH40_OLD || type == SPANISH40_SOL))
			return 7;
		else
			return (number-1);
	}
	
	public int GetBeforeCard(Card c) {
		return GetBeforeCard(this, c.number);
	}

	public int GetBeforeCard(int number) {
		return GetBeforeCard(this, number);
	}

	/**
	 * Uses plain == comparisons, so a null deck gives false instead of throwing.
	 */
	public static boolean IsPokerDeck(DeckType dt) {
		return (dt == DeckType.POKER_A || dt == DeckType.POKER_B || dt == DeckType.POKER_C || dt == DeckType.POKER_D || dt == DeckType.POKER_E || dt == DeckType.POKER_F || dt == DeckType.POKER_G);
	}
	
	public boolean IsPokerDeck() {
		return IsPokerDeck(this);	
	}
	
	/**
	 * Turns a rank into a gap-free zero-based index. On 40-card decks 10, 11 and 12 map to 7, 8
	 * and 9, so positions run 0 to 9. Poker 13 maps to 12.
	 */
	public static int NumberToPos(DeckType type, int number) {
		if ((type == SPANISH40 || type == SPANISH40_OLD || type == SPANISH40_SOL) && (number > 7))
			return (number-3);
		else
			return (number-1);
	}

	public int NumberToPos(int number) {
		return NumberToPos(this, number);
	}
}
