package com.zenredor.sport.util;

/**
 * Holds no members, so nothing can be called through it.
 */
public class DBHelper{
}
