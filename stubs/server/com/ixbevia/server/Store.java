// Stand-in for the course app's backend database: the stand-in server's in-memory state.
// Tests may read and change it; hold the Store's lock (synchronized (store)) while the server runs.
package com.ixbevia.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {

    public static class User {
        public String phone;
        public String password;      // null until PASSWORD or CHANGEPASSWORD sets it
        public String nickname;
        public String token;         // the one valid token, null when logged out
    }

    public static class SmsCode {
        public String code;
        public long expires;         // System.currentTimeMillis() after which the code is refused
    }

    public static class Address {
        public int id;
        public String phone;         // owner
        public String username, mobile, pcity, address;
        public int isdefault;
    }

    public static class Order {
        public int id;
        public String orderNo;
        public String phone;         // owner
        public int courseId;
        public int addressId;
        public String status;        // 待支付, 已完成, 已取消, 已退款; the server itself only writes 待支付
        public long created;
    }

    public static class Watch {
        public String phone;
        public int courseId;
        public int lessonId;
        public long time;            // last heartbeat, System.currentTimeMillis()
    }

    public final Map<String, User> users = new LinkedHashMap<>();          // by phone
    public final Map<String, User> tokens = new HashMap<>();               // by token
    public final Map<String, SmsCode> smsCodes = new HashMap<>();          // by phone
    public final List<Address> addresses = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();                   // oldest first
    public final List<Watch> watches = new ArrayList<>();
    public final Map<String, Set<Integer>> likes = new HashMap<>();        // phone -> course ids
    public final Map<String, Set<Integer>> collects = new HashMap<>();     // phone -> course ids
    public int nextId = 1;                                                 // ids of addresses and orders

    /** The user's course ids of orders with status 已完成, in order of purchase. */
    public Set<Integer> owned(String phone) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (Order o : orders) {
            if (o.phone.equals(phone) && "已完成".equals(o.status)) ids.add(o.courseId);
        }
        return ids;
    }

    public Order order(int id) {
        for (Order o : orders) if (o.id == id) return o;
        return null;
    }

    public Address address(int id) {
        for (Address a : addresses) if (a.id == id) return a;
        return null;
    }

    /** Account cancellation: the user and everything kept for them. */
    public void deleteUser(String phone) {
        User u = users.remove(phone);
        if (u != null && u.token != null) tokens.remove(u.token);
        smsCodes.remove(phone);
        addresses.removeIf(a -> a.phone.equals(phone));
        orders.removeIf(o -> o.phone.equals(phone));
        watches.removeIf(w -> w.phone.equals(phone));
        likes.remove(phone);
        collects.remove(phone);
    }
}
