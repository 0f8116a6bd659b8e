/*
 * Stand-in for the payment gateway and the pay-later checkout, part of the stand-in for the app's backend server
 * (BackendServer); it is not a billing service. It keeps payment customers, their saved cards and the client tokens
 * it hands out, and records every charge. A charge is decided by the Gateway set with setGateway; the default one
 * declines every charge, so orders stay unpaid, and a pay-later order is never settled. Only test code may install
 * a Gateway that answers paid.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Billing {

    /** Decides one charge (keys amount, nonce, customer_id, token, entryid); true means paid. */
    public interface Gateway {
        boolean charge(Map<String, String> charge);
    }

    private static final Gateway DECLINE_ALL = charge -> false;
    private static volatile Gateway gateway = DECLINE_ALL;

    /** For tests only. Null restores the default gateway, which declines every charge. */
    public static void setGateway(Gateway g) {
        gateway = g == null ? DECLINE_ALL : g;
    }

    private final Map<String, Map<String, String>> customers = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> cards = new HashMap<>();
    private final List<Map<String, String>> charges = new ArrayList<>();
    private final Set<String> usedNonces = new HashSet<>();
    private int next = 1;

    /** Finds the customer by e-mail or creates one; a card_number in the request is saved to it. */
    synchronized String createCustomer(Map<String, String> p) {
        String email = BackendServer.s(p, "email").toLowerCase();
        String id = null;
        for (Map.Entry<String, Map<String, String>> c : customers.entrySet()) {
            if (!email.isEmpty() && c.getValue().get("email").equals(email)) {
                id = c.getKey();
            }
        }
        if (id == null) {
            id = "cus_" + next++;
            Map<String, String> c = new LinkedHashMap<>();
            c.put("customer_id", id);
            c.put("email", email);
            c.put("name", (BackendServer.s(p, "first_name") + " " + BackendServer.s(p, "last_name") + " "
                    + BackendServer.s(p, "name")).trim());
            customers.put(id, c);
            cards.put(id, new ArrayList<>());
        }
        String number = BackendServer.s(p, "card_number").replaceAll("\\D", "");
        if (number.length() >= 12) {
            Map<String, String> card = new LinkedHashMap<>();
            String type = BackendServer.s(p, "card_type");
            if (type.isEmpty()) {
                type = number.startsWith("4") ? "Visa" : number.startsWith("5") ? "MasterCard"
                        : number.startsWith("3") ? "American Express" : "Discover";
            }
            card.put("cardType", type);
            card.put("cardholderName", BackendServer.s(p, "cardholder_name"));
            card.put("token", "card_" + next++);
            card.put("maskedNumber", number.substring(0, 6) + "******" + number.substring(number.length() - 4));
            cards.get(id).add(card);
        }
        return id;
    }

    /** ResponseSavedCard: {"response":{"creditCards":[...]}}, empty for an unknown customer. */
    synchronized JsonObject savedCards(String customerId) {
        JsonArray list = new JsonArray();
        for (Map<String, String> card : cards.getOrDefault(customerId, List.of())) {
            list.add(BackendServer.GSON.toJsonTree(card));
        }
        JsonObject inner = new JsonObject();
        inner.add("creditCards", list);
        JsonObject out = new JsonObject();
        out.add("response", inner);
        return out;
    }

    /** A new client token for a known customer (or a guest when the id is empty); null if unknown. */
    synchronized String clientToken(String customerId) {
        if (!customerId.isEmpty() && !customers.containsKey(customerId)) {
            return null;
        }
        return "client_token_" + (customerId.isEmpty() ? "guest" : customerId) + "_" + next++;
    }

    /** Records one charge and returns whether the gateway settled it. */
    synchronized boolean charge(Map<String, String> p) {
        Map<String, String> c = new LinkedHashMap<>();
        String amount = BackendServer.s(p, "amount");
        c.put("amount", !amount.isEmpty() ? amount : BackendServer.s(p, "payable_amount"));
        c.put("nonce", BackendServer.s(p, "nonce"));
        c.put("customer_id", BackendServer.s(p, "customer_id"));
        c.put("token", BackendServer.s(p, "token"));
        String entry = BackendServer.s(p, "entryid");
        c.put("entryid", !entry.isEmpty() ? entry : BackendServer.s(p, "entry_id"));
        boolean knownCard = c.get("token").isEmpty() || cards.getOrDefault(c.get("customer_id"), List.of())
                .stream().anyMatch(card -> card.get("token").equals(c.get("token")));
        boolean paid = knownCard && gateway.charge(Collections.unmodifiableMap(new LinkedHashMap<>(c)));
        c.put("result", paid ? "paid" : "declined");
        charges.add(c);
        return paid;
    }

    /** True once for a nonce whose charge was settled: the order submitted after the charge it paid for. */
    synchronized boolean settled(String nonce) {
        for (Map<String, String> c : charges) {
            if (c.get("nonce").equals(nonce) && c.get("result").equals("paid")) {
                return !nonce.isEmpty() && usedNonces.add(nonce);
            }
        }
        return false;
    }

    /** Read-only view for tests: every charge with its result. */
    public synchronized List<Map<String, String>> charges() {
        List<Map<String, String>> out = new ArrayList<>();
        charges.forEach(c -> out.add(Collections.unmodifiableMap(new LinkedHashMap<>(c))));
        return out;
    }

    /** Read-only view for tests: the customer with this id, or null. */
    public synchronized Map<String, String> customer(String id) {
        Map<String, String> c = customers.get(id);
        return c == null ? null : Collections.unmodifiableMap(new LinkedHashMap<>(c));
    }
}
