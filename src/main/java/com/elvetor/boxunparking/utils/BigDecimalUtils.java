/*
 * Does decimal add, subtract and multiply, and rounds values. Each method returns its exact result
 * rounded half-up to the given number of places, as a string.
 */
package com.elvetor.boxunparking.utils;

import java.math.BigDecimal;

public class BigDecimalUtils {
    /**
     * A negative scale throws IllegalArgumentException. new BigDecimal(String) throws
     * NumberFormatException on non-numeric text. Example: add("1.005", "0", 2) returns "1.01".
     */
    public static String add(String v1,String v2,int scale){
        if(scale<0){
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        BigDecimal b1=new BigDecimal(v1);
        BigDecimal b2=new BigDecimal(v2);
        return b1.add(b2).setScale(scale,BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * Example: 2.345 with scale 2 gives "2.35". With scale 0 it gives "2".
     */
    public static String toTwoString(BigDecimal bigDecimal,int scale){
        if(scale<0){
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        return bigDecimal.setScale(scale,BigDecimal.ROUND_HALF_UP).toString();
    }

    public static String toTwoString(String big,int scale){
        if(scale<0){
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        return new BigDecimal(big).setScale(scale,BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * The difference is computed exactly, and only then rounded. Example: sub("5", "1.255", 2)
     * gives 3.745, which rounds to "3.75".
     */
    public static String sub(String a,String b,int scale){
        if(scale<0){
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        BigDecimal bigDA=new BigDecimal(a);
        BigDecimal bigDb=new BigDecimal(b);
        return bigDA.subtract(bigDb).setScale(scale,BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * Example: mul("1.5", "1.5", 1) gives the exact product 2.25, which rounds to "2.3".
     */
    public static String mul(String a,String b,int scale){
        if(scale<0){
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        BigDecimal bigDA=new BigDecimal(a);
        BigDecimal bigDb=new BigDecimal(b);
        return bigDA.multiply(bigDb).setScale(scale,BigDecimal.ROUND_HALF_UP).toString();
    }
}
