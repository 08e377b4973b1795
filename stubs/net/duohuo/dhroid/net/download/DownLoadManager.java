// Stand-in for the dhroid library's DownLoadManager (not served by any registry): written from this app's calls.
package net.duohuo.dhroid.net.download;

/**
 * The app only names this type (a map of downloads by key in MBaseActivity); it calls no member.
 */
public class DownLoadManager {
}
