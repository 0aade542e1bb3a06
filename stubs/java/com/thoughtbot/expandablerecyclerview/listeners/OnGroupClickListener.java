package com.thoughtbot.expandablerecyclerview.listeners;

/** Stand-in for thoughtbot expandablerecyclerview (AndroidX stand-in here): told of a group row tap; returns whether the group is now expanded. */
public interface OnGroupClickListener {
    boolean onGroupClick(int flatPos);
}
