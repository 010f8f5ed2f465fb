package net.caltano.conf;

/**
 * The game server's addresses; the system property dragon.server points them at another server.
 */
public class AppUrls {
    public static final String SERVER = System.getProperty("dragon.server", "http://127.0.0.1:8765");
    public static final String API_URL = SERVER + "/api/";
    public static final String PAGE_URL = SERVER + "/page/";
    public static final String HELP_URL = PAGE_URL + "help";
}
