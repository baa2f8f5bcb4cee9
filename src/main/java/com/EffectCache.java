package com;

/** Handed to the effects by the editor; it holds nothing (the editor's field stays null). */
public class EffectCache {
}
