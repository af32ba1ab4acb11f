// Stand-in for JieCaoVideoPlayer (fm.jiecao:jiecaovideoplayer): only the members the app calls.
// Remembers the player in the page (first floor) and the fullscreen copy (second floor).
package fm.jiecao.jcvideoplayer_lib;

public class JCVideoPlayerManager {
    private static JCVideoPlayer firstFloor;
    private static JCVideoPlayer secondFloor;

    public static void setFirstFloor(JCVideoPlayer player) {
        firstFloor = player;
    }

    public static void setSecondFloor(JCVideoPlayer player) {
        secondFloor = player;
    }

    public static JCVideoPlayer getFirstFloor() {
        return firstFloor;
    }

    public static JCVideoPlayer getSecondFloor() {
        return secondFloor;
    }

    public static JCVideoPlayer getCurrentJcvd() {
        return secondFloor != null ? secondFloor : firstFloor;
    }

    /** Returns every known player to its normal state and forgets them. */
    public static void completeAll() {
        if (secondFloor != null) {
            secondFloor.onCompletion();
            secondFloor = null;
        }
        if (firstFloor != null) {
            firstFloor.onCompletion();
            firstFloor = null;
        }
    }
}
