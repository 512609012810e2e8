package de.pridelor.sonntag.and.folioview.controller;

/**
 * Named only by ApplicationModule's injects list.
 */
public class ArticleViewController {
}
