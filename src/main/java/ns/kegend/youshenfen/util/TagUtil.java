/*
 * Holds a fixed lookup table from numeric tag ids, stored as strings, to Chinese display labels,
 * shared through a lazily created singleton. The private constructor fills the table once, and
 * getTagkey returns that live map.
 */
package ns.kegend.youshenfen.util;

import java.util.HashMap;

public class TagUtil {
    /**
     * Keys are decimal id strings such as "3" or "109", not ints, so callers must look up with the
     * string form.
     */
    private HashMap<String, String> tagkey = new HashMap<>();

    private TagUtil() {
        tagkey.put("1", "医师执业证书");
        tagkey.put("2", "护士执业证书");
        tagkey.put("14", "医疗行业");
        tagkey.put("109", "浙江");
        tagkey.put("81", "北京");
        tagkey.put("84", "广东");
        tagkey.put("352", "绍兴");
        tagkey.put("403", "武汉");
        tagkey.put("58", "浙江省");
        tagkey.put("49", "上海市");
        tagkey.put("27", "北京市");
        tagkey.put("3", "男");
        tagkey.put("4", "女");
        tagkey.put("15", "其它行业");
        tagkey.put("16", "绍兴第二医院");
        tagkey.put("17", "综合医疗");
        tagkey.put("18", "三级");
        tagkey.put("19", "二级");
        tagkey.put("20", "一级");
        tagkey.put("21", "特等");
        tagkey.put("22", "甲等");
        tagkey.put("23", "乙等");
        tagkey.put("24", "丙等");
        tagkey.put("60", "中医医疗");
        tagkey.put("61", "中医骨伤医疗");
        tagkey.put("62", "中医老年医疗");
        tagkey.put("63", "中医医结合医疗");
        tagkey.put("64", "妇女保健医疗");
        tagkey.put("65", "儿童保健医疗");
        tagkey.put("66", "妇幼保健医疗");
        tagkey.put("67", "传染病医疗");
        tagkey.put("68", "骨科医疗");
        tagkey.put("69", "精神病医疗");
        tagkey.put("70", "口腔医疗");
        tagkey.put("71", "心血管医疗");
        tagkey.put("72", "眼科医疗");
        tagkey.put("73", "肿瘤医疗");
        tagkey.put("74", "医师");
        tagkey.put("75", "护士");
        tagkey.put("76", "其它职业");
        tagkey.put("77", "执业药师资格证书");
        tagkey.put("78", "医师资格证书");
        tagkey.put("79", "基层医疗");

    }

    public static TagUtil getInstance() {
        return TagutilInstance.INSTANCE;
    }

    /**
     * Holder-class idiom: INSTANCE is built when getInstance first touches this class, and JVM
     * class initialization makes that creation happen once across threads.
     */
    private static class TagutilInstance {
        private static final TagUtil INSTANCE = new TagUtil();
    }

    /**
     * Returns the same mutable map, so any change a caller makes is seen by every other user of
     * the singleton.
     */
    public HashMap<String, String> getTagkey() {
        return tagkey;
    }
}
