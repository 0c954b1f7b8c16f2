/*
 * Static in-memory hand-off of cards between screens. One map holds single cards keyed by card id.
 * The other holds whole card lists keyed by a caller-chosen int such as KEY_HOT. Entries stay
 * until removed, so a reader takes its entry and then removes it, as CardDetailActivity does. Both
 * maps are plain HashMaps with no locking.
 */
package com.lanvavia.card.ui.card;

import com.lanvavia.card.model.CardInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 只允许用于中转，无超时支持
 */
public class CardContentHelper {

    // 主页热点数据Key
    public static final int KEY_HOT = -1;

    private static final Map<Integer, CardInfo> CARD_MAP = new HashMap<Integer, CardInfo>();
    private static final Map<Integer, List<CardInfo>> CARDS_MAP = new HashMap<Integer, List<CardInfo>>();

    public static void addCard(CardInfo card) {
        // Adding a card whose id is already stored replaces the earlier card.
        CARD_MAP.put(card.getId(), card);
    }

    public static void removeCard(int id) {
        CARD_MAP.remove(id);
    }

    public static boolean containsCard(int id) {
        return CARD_MAP.containsKey(id);
    }

    public static CardInfo getCard(int id) {
        return CARD_MAP.get(id);
    }

    public static void addCards(int key, List<CardInfo> cards) {
        CARDS_MAP.put(key, cards);
    }

    public static void removeCards(int key) {
        CARDS_MAP.remove(key);
    }

    public static boolean containsCards(int key) {
        return CARDS_MAP.containsKey(key);
    }

    public static List<CardInfo> getCards(int key) {
        return CARDS_MAP.get(key);
    }
}
