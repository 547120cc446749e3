/*
 * Checks that Gson with IntTypeAdapter on int and Integer reads numbers, numeric strings and a
 * decimal string as ints. An empty string or null becomes 0, and non-numeric text fails with
 * JsonSyntaxException.
 */
package com.cs.utils;

import static org.junit.Assert.assertEquals;

import com.cs.entity.GetSmsLogin;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import org.junit.Test;

public class IntTypeAdapterTest {
    private final Gson gson = new GsonBuilder().registerTypeAdapter(int.class, new IntTypeAdapter())
            .registerTypeAdapter(Integer.class, new IntTypeAdapter())
            .create();

    @Test
    public void readsNumbersNumericStringsAndEmptyValues() {
        GetSmsLogin.DataBean data = gson.fromJson(
                "{\"sex\":2,\"isvip\":\"1\",\"cityid\":\"110100.0\",\"isinfo\":\"\",\"exptime\":null}", GetSmsLogin.DataBean.class);
        assertEquals(2, data.getSex());
        assertEquals(1, data.getIsvip());
        // A decimal string with a zero fraction reads as its whole number.
        assertEquals(110100, data.getCityid());
        assertEquals(0, data.getIsinfo());
        assertEquals(0, data.getExptime());
    }

    @Test(expected = JsonSyntaxException.class)
    public void refusesText() {
        gson.fromJson("{\"sex\":\"男\"}", GetSmsLogin.DataBean.class);
    }
}
