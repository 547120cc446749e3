package com.cs.entity;

/**
 * A province of province.json, as the developer screen Test parses it; no field is read.
 */
public class JsonBean {
}
