/*
 * Maps filter constants to an integer code and a string value, with lookups that scan every
 * constant in order and fall back to NONE when nothing matches.
 */
package com.calvelin.gallery.android.data.enum_

enum class MtFilter(var code: Int, var value: String) {
    NONE(300, ""),
    CHUNZHEN(301, "chunzhen"),
    MEIBAI(302, "white"),
    QINGXIN(303, "qingxin"),
    LANGMAN(304, "langman"),
    RIXI(305, "rixi"),
    QINGLIANG(306, "qingliang"),
    BAILAN(307, "bailan"),
    LANDIAO(308, "landiao"),
    CHAOTUO(309, "chaotuo"),
    FENNEN(310, "fennen"),
    BIAOZHUN(311, "standard"),
    HUAIJIU(312, "huaijiu"),
    WEIMEI(313, "weimei"),
    XIANGFEN(314, "xiangfen"),
    YINGHONG(315, "yinghong"),
    YUANQI(316, "yuanqi"),
    YUNSHANG(317, "yunshang"),
    ;

    companion object {
        /**
         * Compares exactly and case-sensitively against each value in declaration order, so an
         * empty string matches NONE itself.
         */
        fun valueOfValue(value: String): MtFilter {
            for (mtFilter in values()) {
                if (value == mtFilter.value) {
                    return mtFilter
                }
            }
            return NONE
        }

        fun valueOfCode(code: Int): MtFilter {
            for (mtFilter in values()) {
                if (code == mtFilter.code) {
                    return mtFilter
                }
            }
            // Unknown codes, such as 299 or 318, fall back to NONE rather than throwing.
            return NONE
        }
    }
}
