/*
 * Serializable response model split into a Header with a code and a message and a Body of balance
 * strings and two boolean flags; the outer class and both nested types print their fields via
 * toString.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class BankTotleInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    
    public Header header;
    public Body   body;

    @Override
    public String toString() {
        return "BankTotleInfo [header=" + header + ", body=" + body + "]";
    }

    public class Header {
        public int    code;
        public String msg;

        @Override
        public String toString() {
            return "Header [code=" + code + ", msg=" + msg + "]";
        }
    }

    public class Body {
        /**
         * Balances are held as Strings, so arithmetic needs parsing first.
         */
        public String  regularBalance;
        /**
         * Boolean flags default to false when never set.
         */
        public boolean tradeSet;
        public String  flexibleBalance;
        public String  businessTotal;
        public String  cashBalance;
        public boolean realName;

        @Override
        public String toString() {
            return "Body [regularBalance=" + regularBalance + ", tradeSet=" + tradeSet
                    + ", flexibleBalance=" + flexibleBalance + ", businessTotal=" + businessTotal
                    + ", cashBalance=" + cashBalance + ", realName=" + realName + "]";
        }
    }
}
