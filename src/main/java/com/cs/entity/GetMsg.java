/*
 * Holds ten independent fields (integers, strings and a list of strings), each with one getter and
 * one setter and no other behaviour, so nothing here validates a value or relates one field to
 * another.
 */
package com.cs.entity;

import java.util.List;

public class GetMsg {

    /**
     * Every int field defaults to 0 and every String or list field to null until its setter runs,
     * so a reader cannot tell an unset number from a stored 0.
     */
    private int action;
    private int version;
    private String group_id;
    private int call_type;
    private int room_id;
    private String call_id;
    private int duration;
    private int code;
    private String text;
    /**
     * getInvited_list returns this same reference rather than a copy, so edits to the returned
     * list change this object's state, and setInvited_list keeps the caller's list as given.
     */
    private List<String> invited_list;

    public int getAction() {
        return action;
    }

    public int getVersion() {
        return version;
    }

    public String getGroup_id() {
        return group_id;
    }

    public int getCall_type() {
        return call_type;
    }

    public int getRoom_id() {
        return room_id;
    }

    public String getCall_id() {
        return call_id;
    }

    public int getDuration() {
        return duration;
    }

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    public List<String> getInvited_list() {
        return invited_list;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setCall_type(int call_type) {
        this.call_type = call_type;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public void setCall_id(String call_id) {
        this.call_id = call_id;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setInvited_list(List<String> invited_list) {
        this.invited_list = invited_list;
    }
}
