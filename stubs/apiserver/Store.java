/*
 * Stand-in for the app's API backend, which cannot be had here (see README): the state it keeps,
 * in memory, loaded from a seed file.
 */
package apiserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the backend's tables. Times are seconds; the seed gives them as hours before the load.
 */
class Store {

    static class User {
        int id;
        String bindtype;
        String openid;
        String username;
        String brief;
        String logo;
        String sex;
        int verified;
    }

    static class Card {
        int id;
        int created_by;
        String word;
        String reference;
        long created_at;
        long updated_at;
        int view_count;
        boolean hot;
        List<Integer> tags = new ArrayList<>();
        double hours_ago;
    }

    static class Tag {
        int id;
        String title;
    }

    static class Comment {
        int id;
        int prod_id;
        int user_id;
        int comm_userid;
        String content;
        long created_at;
        double hours_ago;
    }

    /** A like of a card (comm_id 0) or of a comment, or a pass in discover. */
    static class Mark {
        int user_id;
        int prod_id;
        int comm_id;

        Mark(int userId, int prodId, int commId) {
            user_id = userId;
            prod_id = prodId;
            comm_id = commId;
        }
    }

    /** kind "up", "comm" or "sys"; user_id is the one told, from_id the one who acted. */
    static class Notice {
        int id;
        String kind;
        int user_id;
        int from_id;
        int prod_id;
        int comm_id;
        int comm_userid;
        int type;
        int status;
        long updated_at;
        double hours_ago;
    }

    static class Count {
        int type;
    }

    List<User> users = new ArrayList<>();
    List<Card> cards = new ArrayList<>();
    List<Tag> tags = new ArrayList<>();
    List<Comment> comments = new ArrayList<>();
    List<Mark> likes = new ArrayList<>();
    List<Mark> commentLikes = new ArrayList<>();
    List<Mark> passes = new ArrayList<>();
    List<Notice> notices = new ArrayList<>();
    List<Count> counts = new ArrayList<>();
    int nextId = 1000;

    static Store load(String path) throws IOException {
        Store store;
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            store = new Gson().fromJson(reader, Store.class);
        }
        long now = System.currentTimeMillis() / 1000L;
        for (Card card : store.cards) {
            card.created_at = card.updated_at = now - (long) (card.hours_ago * 3600);
        }
        for (Comment comment : store.comments) {
            comment.created_at = now - (long) (comment.hours_ago * 3600);
        }
        for (Notice notice : store.notices) {
            notice.updated_at = now - (long) (notice.hours_ago * 3600);
        }
        return store;
    }

    int newId() {
        return ++nextId;
    }

    User user(int id) {
        for (User user : users) {
            if (user.id == id) {
                return user;
            }
        }
        return null;
    }

    Card card(int id) {
        for (Card card : cards) {
            if (card.id == id) {
                return card;
            }
        }
        return null;
    }

    Comment comment(int id) {
        for (Comment comment : comments) {
            if (comment.id == id) {
                return comment;
            }
        }
        return null;
    }

    static Mark find(List<Mark> marks, int userId, int prodId, int commId) {
        for (Mark mark : marks) {
            if (mark.user_id == userId && mark.prod_id == prodId && mark.comm_id == commId) {
                return mark;
            }
        }
        return null;
    }

    int likesOfCard(int prodId) {
        int n = 0;
        for (Mark mark : likes) {
            if (mark.prod_id == prodId) {
                n++;
            }
        }
        return n;
    }

    int likesOfComment(int commId) {
        int n = 0;
        for (Mark mark : commentLikes) {
            if (mark.comm_id == commId) {
                n++;
            }
        }
        return n;
    }

    int commentsOfCard(int prodId) {
        int n = 0;
        for (Comment comment : comments) {
            if (comment.prod_id == prodId) {
                n++;
            }
        }
        return n;
    }

    void notify(String kind, int userId, int fromId, int prodId, int commId, int commUserId) {
        if (userId == fromId || user(userId) == null) {
            return;
        }
        Notice notice = new Notice();
        notice.id = newId();
        notice.kind = kind;
        notice.user_id = userId;
        notice.from_id = fromId;
        notice.prod_id = prodId;
        notice.comm_id = commId;
        notice.comm_userid = commUserId;
        notice.updated_at = System.currentTimeMillis() / 1000L;
        notices.add(notice);
    }
}
