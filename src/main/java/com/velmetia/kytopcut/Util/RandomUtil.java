package com.velmetia.kytopcut.Util;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class RandomUtil {
    private static Set<Integer> integerSet;        //列表随机数

    /**
     * 获取指定范围随机数
     */
    public static int getRandomNum(int min, int max) {
        // Each value from min to max, both included, is equally likely.
        return new Random().nextInt(max - min + 1) + min;
    }

    /**
     * 随机生成字符串
     */
    public static String getRandomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        //创建一个StringBuffer来存放字符串内容
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // 62 is the length of str, so every character can be picked.
            int number = random.nextInt(62);
            char charAt = str.charAt(number);//返回指定索引处的 char 值。
            sb.append(charAt);
        }
        return sb.toString();
    }

    /**
     * 生成一个随机指定范围内的随机数列
     *
     * @param random 给定数量
     * @param maxNum 给定范围
     */
    public static synchronized Set<Integer> getRandomSet(int random, int maxNum) {
        integerSet = new HashSet<>();
        putNum(random, maxNum);
        return integerSet;
    }

    private static void putNum(int random, int maxNum) {
        // Draws until the set holds random distinct values; random must not exceed how many
        // values getRandomNum can return.
        while (integerSet.size() < random) {
            int num = getRandomNum(0, maxNum);
            if (!integerSet.contains(num)) {
                integerSet.add(num);
            }
        }
    }
}
