package cc.obsavik.smartvehicle.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * IoT SIM card state from the SIM service (SIMCard/STCardDetail): resultcode 0 = card found,
 * cardmsg = number, status and expiry date (yyyy-MM-dd), packagemsg = the plans with their
 * remaining allowance (KB). tipsTime counts the expiry reminders shown (-100 = no more); it is
 * kept only on the phone, with the list saved as JSON.
 */
public class SIMInfoST implements Serializable {
    private int resultcode;
    private CardMsg cardmsg;
    /**
     * Starts empty so a JSON text without packagemsg still gives an empty array, since Gson builds
     * this class through its default constructor.
     */
    private Package[] packagemsg = new Package[0];
    private String trackerName;
    private int tipsTime;

    public static class CardMsg implements Serializable {
        private String cardno;
        private String status;
        private String validdate;

        public String getCardno() {
            return cardno;
        }

        public String getStatus() {
            return status;
        }

        public String getValiddate() {
            return validdate;
        }
    }

    public static class Package implements Serializable {
        private String ptype;
        private double allowance;

        public String getPtype() {
            return ptype;
        }

        public double getAllowance() {
            return allowance;
        }
    }

    public int getResultcode() {
        return resultcode;
    }

    public CardMsg getCardmsg() {
        return cardmsg;
    }

    public void setCardmsg(CardMsg cardmsg) {
        this.cardmsg = cardmsg;
    }

    public Package[] getPackagemsg() {
        return packagemsg;
    }

    public String getTrackerName() {
        return trackerName;
    }

    public int getTipsTime() {
        return tipsTime;
    }

    public void setTipsTime(int tipsTime) {
        this.tipsTime = tipsTime;
    }

    public static SIMInfoST getInstance(String json) {
        // Gson returns null for a null or empty text, so callers get null there, not an object.
        return new Gson().fromJson(json, SIMInfoST.class);
    }

    /**
     * An empty or missing text gives an empty list.
     */
    public static List<SIMInfoST> getList(String json) {
        List<SIMInfoST> list = null;
        if (json != null && !json.isEmpty()) {
            // fromJson can still return null, as for the text "null", which the fallback below
            // turns into an empty list.
            list = new Gson().fromJson(json, new TypeToken<List<SIMInfoST>>() {
            }.getType());
        }
        return list == null ? new ArrayList<SIMInfoST>() : list;
    }

    /**
     * Keyed by card number; cards without card details are left out.
     */
    public static HashMap<String, SIMInfoST> getHashMap(List<SIMInfoST> list) {
        HashMap<String, SIMInfoST> map = new HashMap<>();
        for (SIMInfoST item : list) {
            if (item.getCardmsg() != null) {
                // A later item with the same card number replaces the earlier one. A null card
                // number is kept too, as HashMap allows one null key.
                map.put(item.getCardmsg().getCardno(), item);
            }
        }
        return map;
    }

    public static String toJsonListString(ArrayList<SIMInfoST> list) {
        // A null list gives the text "null", which getList reads back as an empty list.
        return new Gson().toJson(list);
    }
}
