/*
 * Stand-in for the ConvenientBanner UI library: CBViewHolderCreator, the app's factory of page
 * holders; the banner asks it for one holder per page.
 */
package com.bigkoo.convenientbanner;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
