/*
 * Stand-in for the Umeng social SDK (sign-in and share), which cannot be had here. See README.
 */
package com.umeng.socialize.bean;

/**
 * What a sign-in or share result came with; the app reads nothing of it.
 */
public class SocializeEntity {
}
