/*
 * Serializable response model for a paged list of bank cards: a Header with a code and a message,
 * and a Body wrapping Data. Data carries paging counters and a list of Rows, each describing one
 * card and its Bank. The nested types are inner, not static, classes, so each instance belongs to
 * an enclosing BankCardListInfo.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;
import java.util.List;

public class BankCardListInfo implements Serializable {

    public static final long serialVersionUID = 1L;
    
    public Header header;
    public Body body;

    @Override
    public String toString() {
        // Header has its own toString but Body does not, so body prints in Object's default
        // class-name-and-hash form.
        return "BankTotleInfo [header=" + header + ", body=" + body + "]";
    }

    /**
     * As Serializable inner classes, these also serialize the enclosing BankCardListInfo they hold
     * a reference to.
     */
    public class Header implements Serializable {
        public int code;
        public String msg;

        @Override
        public String toString() {
            return "Header [code=" + code + ", msg=" + msg + "]";
        }
    }

    public class Body implements Serializable {
        public Data data;
        public void setData(Data data) {
            this.data = data;
        }

        public Data getData() {
            return data;
        }
    }
    public class Data implements Serializable {
        public int currentPage;
        public int currentPgeNumber;
        public boolean hasNextPage;
        public int pageNumber;
        /**
         * total, totalPage and hasNextPage are separate values as received; nothing here keeps
         * them consistent with rows.
         */
        public int total;
        public int totalPage;
        
        public List<Rows> rows;
    }
    public class Rows implements Serializable {
        public String bankID;
        public String bankName;
        public String bindingDate;
        public String bindingMode;
        public String cardCode;
        public String cityID;
        public String cityName;
        public String firstPayDate;
        public String firstWithdrawDate;
        public String id;
        /**
         * Nested Bank object carried alongside the flat bankID and bankName strings.
         */
        public Bank bank;
        public String idCard;
        public String isDefault;
        public String lastPayDate;
        public String lastWithDrawDate;
        public String memberID;
        public String name;
        public String phoneNumber;
        public String realName;
        public String shortName;
    }
    
    public class Bank implements Serializable {

        public String addr;
        public String code;
        public String contact;
        public String email;
        public String faceImage;
        public String id;
        public String listImage;
        public String name;
        public String parentID;
        public String shortName;
        public String tel;
        public String zipcode;
        public int netBank;
        public int creditCard;
        public String account;
        public int debitCard;
        public String cityID;
        

    }
}
