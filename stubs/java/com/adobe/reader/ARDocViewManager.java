package com.adobe.reader;

/**
 * Stand-in for the outside PDF renderer's manager of document views. Only its type is used (as
 * the scope of a cache trim).
 */
public class ARDocViewManager
{
}
