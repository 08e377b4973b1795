/*
 * Empty marker interface; implementing types only gain this shared type.
 */
package com.zenrivan.android.net;

public interface BaseEntity {

}
