/*
 * Checks PinyinUtil: toPinyin turns a Chinese character into its pinyin in capitals and hands any
 * other character back as a one-character string. isChineseChar tells the two apart and counts 〇
 * as Chinese.
 */
package text.pinyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PinyinUtilTest {

    @Test
    public void chineseCharactersGiveTheirPinyinInCapitals() {
        StringBuilder s = new StringBuilder();
        for (char c : "中国绿〇".toCharArray()) s.append(PinyinUtil.toPinyin(c)).append(' ');
        assertEquals("ZHONG GUO LV LING ", s.toString());
        // one from each of the three tables
        assertEquals("YI", PinyinUtil.toPinyin('一'));
        assertEquals("ZHENG", PinyinUtil.toPinyin('郑'));
        assertEquals("LONG", PinyinUtil.toPinyin('龙'));
    }

    @Test
    public void otherCharactersStayAsTheyAre() {
        for (char c : "a1 ，ア".toCharArray()) {
            assertFalse(PinyinUtil.isChineseChar(c));
            assertEquals(String.valueOf(c), PinyinUtil.toPinyin(c));
        }
        assertTrue(PinyinUtil.isChineseChar('〇'));
    }
}
