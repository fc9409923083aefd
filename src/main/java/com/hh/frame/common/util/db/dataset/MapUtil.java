/*
 * Helpers for string maps and lists of maps such as the rows SqlQueryUtil returns. They rename
 * keys through a lookup map, remove entries whose value equals a given one, and print maps to
 * standard output. The list form of change applies the single-map form to each element and builds
 * new maps, leaving its input unchanged. removeSameValue changes the given map in place.
 */
package com.hh.frame.common.util.db.dataset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Map和List<map>等相关的操作处理
 */
public class MapUtil {

    //=======================================ListMap相关操作=============================================

    /**
     * 返回的结果map的数据类型是Object
     */
    public static void printListMap(List<Map<String,Object>> rsList) {
        for (int i=0;i<rsList.size();i++) {
            Map<String,Object> map = rsList.get(i);
            Iterator<String> keyIt = map.keySet().iterator();
            while (keyIt.hasNext()) {
                String key = keyIt.next();
                // Entries from consecutive maps print with no separator between them; printMapObj
                // below prints in the same way.
                System.out.println(String.format("%s-------------%s", key,map.get(key)));
            }
        }
    }

    /**
     * 修改列表中每个map的key
     * @param dataMapList 数据集
     * @param keyMap key的替换map
     */
    public static List<Map<String,String>> change(List<Map<String,String>> dataMapList,Map<String,String> keyMap) {
        // Each element is rebuilt as a new map, so the input list and its maps are left unchanged.
        List<Map<String,String>> newListMap = new ArrayList<>(dataMapList.size());
        for(Map<String,String> dataMap : dataMapList) {
            Map<String,String> newMap = change(dataMap, keyMap);
            newListMap.add(newMap);
        }
        return newListMap;
    }

    //=======================================Map相关操作=============================================

    /**
     * 修改数据map中的key为新的key
     */
    public static Map<String,String> change(Map<String,String> dataMap,Map<String,String> keyMap) {
        Map<String, String> newMap = new HashMap<>(dataMap.size());
        Set<String> keySet = dataMap.keySet();
        for(String oldKey : keySet) {
            String newKey;
            // Keys absent from keyMap keep their name: {a:1, b:2} renamed with {a:x} gives {x:1,
            // b:2}.
            if(keyMap.containsKey(oldKey)) {
                newKey = keyMap.get(oldKey);
            }else {
                newKey = oldKey;
            }
            // If two old keys end up with the same new key, the one iterated later overwrites the
            // other, and HashMap order decides which; for example {a:1, b:2} with {a:b} keeps only
            // one value under b.
            newMap.put(newKey, dataMap.get(oldKey));
        }
        return  newMap;
    }

    public static void printMap(Map<String,String> map) {
        Set<String> keySet = map.keySet();
        for(String key : keySet) {
            System.out.println(String.format("%s------%s", key,map.get(key)));
        }
    }

    public static void printMapObj(List<Map<String,Object>> rsList) {
        for (int i=0;i<rsList.size();i++) {
            Map<String, Object> map = rsList.get(i);
            Iterator<String> keyIt = map.keySet().iterator();
            while (keyIt.hasNext()) {
                String key = keyIt.next();
                System.out.println(String.format("%s-------------%s", key,map.get(key)));
            }
        }
    }

    public static void printMapList(List<Map<String,String>> listMap) {
        for(Map<String,String> map : listMap) {
            printMap(map);
            // The separator is printed after every map, the last one included.
            System.out.println("==============================");
        }
    }

    /**
     * 删除map中相同key，value的元素
     */
    public static boolean removeSameValue(Map<String,String> map,String key,String value) {
        // Removes the entry only when value is non-null and equals the current mapping: for {k:v},
        // value "v" removes k and returns true, while "w" or null leaves it.
        if(value != null && value.equals(map.get(key))) {
            map.remove(key);
            return true;
        }
        return false;
    }

    /**
     * 删除map中相同key，value的元素
     */
    public static void removeSameValue(Map<String,String> map,Map<String,String> removeMap) {
        Iterator<String> keyIt = removeMap.keySet().iterator();
        while (keyIt.hasNext()) {
            String key = keyIt.next();
            // The per-key result is ignored; keys missing from map, or holding a different value,
            // stay as they are.
            removeSameValue(map, key, removeMap.get(key));
        }
    }

}
