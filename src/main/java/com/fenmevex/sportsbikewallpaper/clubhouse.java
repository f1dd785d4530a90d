/*
 * Holds a long count paired with one lokranjan record and has no behavior.
 */
package com.fenmevex.sportsbikewallpaper;

public class clubhouse
{
 public long cuts;
 public lokranjan reversal;
}
