/*
 * Helpers for header-led List<List<String>> datasets like those from SqlQueryUtil.selectStrList,
 * where row 0 holds column names. They print a dataset with cells joined by '|' and a rule under
 * the header, extract one column by 1-based index or by case-insensitive name, and copy a list
 * into a set.
 */
package com.hh.frame.common.util.db.dataset;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class ListUtil {

    public static void printList(List<List<String>> dataset) {
        for(int i = 0;i < dataset.size(); i++){
            List<String> row = dataset.get(i);
            // StringUtils.join writes null cells as empty text, so a row [1, null] prints as "1|".
            String line = StringUtils.join(row,'|');
            System.out.println(line);
            // The rule follows row 0, which is the header in the datasets this expects.
            if(i == 0) {
                System.out.println("-------------------------------");
            }
        }
    }

    public static void printListObj(List<List<Object>> dataset) {
        for(int i = 0;i < dataset.size(); i++){
            List<Object> row = dataset.get(i);
            String line = StringUtils.join(row,'|');
            System.out.println(line);
            if(i == 0) {
                System.out.println("-------------------------------");
            }
        }
    }

    public static void printColumnList(List<String> colList) {
        for(int i = 0;i < colList.size(); i++){
            String line = colList.get(i);
            System.out.println(line);
            if(i == 0) {
                System.out.println("-------------------------------");
            }
        }
    }

    public static List<String> getColumn(List<List<String>> dataset, String columnName) {
        List<String> columnNameList = dataset.get(0);
        int index = 0;
        boolean findMatch = false;
        for(String name : columnNameList) {
            // The index is incremented before the comparison, so it is 1-based: header [ID, NAME]
            // with "name" gives 2, which matches getColumn(int).
            index ++;
            if(name.equalsIgnoreCase(columnName)) {
                findMatch = true;
                break;
            }
        }
        if(findMatch) {
            return getColumn(dataset, index);
        }
        // Returns null when no header name matches; the first match wins if names repeat.
        return null;
    }

    public static List<String> getColumn(List<List<String>> dataset, int columnIndex) {
        List<String> list = new ArrayList<>(dataset.size());
        for(List<String> rowList : dataset) {
            // The loop includes row 0, so the result starts with the column name itself; a row
            // shorter than columnIndex throws IndexOutOfBoundsException.
            list.add(rowList.get(columnIndex - 1));
        }
        return list;
    }

    public static Set<String> toSet(List<String> list) {
        // Duplicates collapse into one entry and list order is not kept.
        Set<String> set = new HashSet<>();
        for(String s : list) {
            set.add(s);
        }
        return set;
    }
}
