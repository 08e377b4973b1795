/*
 * A lazily created singleton keeps three fixed lists of profile labels and converts between a
 * label and an integer index. The index schemes differ per list. Star indexes are 1-based, with 0
 * meaning null or no match. Marital and vocation indexes are the list position itself, so a failed
 * lookup and entry 0 both give 0.
 */
package com.zenrivan.android.util;

import java.util.ArrayList;
import java.util.List;

public class PersonFileUtils {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static  PersonFileUtils pfu = null;
    private List<String> starList = new ArrayList<String>();
    private List<String> maritalList = new ArrayList<String>();
    private List<String> vocationList = new ArrayList<String>();
    
    private PersonFileUtils() {
        initList();
    }
    /**
     * Each list is filled only while empty, so a repeated call adds nothing.
     */
    private void initList() {
        if (starList.size() <= 0) {
            starList.add("白羊座");
            starList.add("金牛座");
            starList.add("双子座");
            starList.add("巨蟹座");
            starList.add("狮子座");
            starList.add("处女座");
            starList.add("天秤座");
            starList.add("天蝎座");
            starList.add("射手座");
            starList.add("摩羯座");
            starList.add("水瓶座");
            starList.add("双鱼座");
        }
        if(vocationList.size() <= 0) {
            vocationList.add("暂未填写");
            vocationList.add("金融业");
            vocationList.add("服务业");
            vocationList.add("信息产业");
            vocationList.add("制造业");
            vocationList.add("传播业");
            vocationList.add("教育");
            vocationList.add("政府机构");
            vocationList.add("医疗健康");
            vocationList.add("房地产");
            vocationList.add("其他");
        }
        // Entries 0 and 1 are the same string, so getMaritalIndex for that string returns 0 and
        // never 1.
        if(maritalList.size() <= 0) {
            maritalList.add("暂未填写");
            maritalList.add("暂未填写");
            maritalList.add("未婚");
            maritalList.add("已婚");
            maritalList.add("离异");
            maritalList.add("丧偶");
        }

    }
    public static PersonFileUtils getInstance() {
        if(pfu == null) {
            pfu = new PersonFileUtils();
        }
        return pfu;
    }
    /**
     * For example, the first sign gives 1 and the twelfth gives 12; 0 comes back for null or an
     * unknown label, and getStarStr maps 0 to an empty string.
     */
    public int getStarIndex(String star) {
        for (int i = 0; i < starList.size(); i++) {
            if(star!=null && starList.get(i).equals(star)) {
                return i+1;
            }
        }
        return 0;
    }
    public String getStarStr(int index) {
        // Precondition: index at most 12, since get(index-1) on a larger value throws
        // IndexOutOfBoundsException.
        return index>=1?starList.get(index-1):"";
    }
    public int getMaritalIndex(String marital) {
        for (int i = 0; i < maritalList.size(); i++) {
            if(marital!=null && maritalList.get(i).equals(marital)) {
                return i;
            }
        }
        return 0;
    }
    public String getMaritalStr(int index) {
        // Index 0 or below yields a fixed fallback text rather than entry 0; indexes above 5 make
        // get throw.
        return index>=1?maritalList.get(index):"未填写";
    }
    public int getVocationIndex(String vocation) {
        for (int i = 0; i < vocationList.size(); i++) {
            if(vocation!=null && vocationList.get(i).equals(vocation)) {
                return i;
            }
        }
        return 0;
    }
    public String getVocationStr(int index) {
        // Same rule as getMaritalStr; indexes above 10 make get throw.
        return index>=1?vocationList.get(index):"未填写";
    }
}
