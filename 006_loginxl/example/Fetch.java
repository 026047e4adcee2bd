/*
 * Example: prints what CheckForUpdates.fetch returns for the address given on the command line.
 * java -cp 006_loginxl/target/loginxl.jar 006_loginxl/example/Fetch.java ADDRESS
 */
import com.dormerex.coltonjgriswold.loginxl.CheckForUpdates;

public class Fetch {
    public static void main(String[] args) {
        System.out.println(CheckForUpdates.fetch(args[0]));
    }
}
