package me.tornevan.songshuyouhuo.model;

import me.tornevan.songshuyouhuo.Config;

/**
 * The update check's request body: the version code of this build.
 */
public class VersionBean {

    private int versioncode = Config.VERSION_CODE;
}
