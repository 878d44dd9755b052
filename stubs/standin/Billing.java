package standin;

/**
 * Stand-in for the billing service, which is not rebuilt: it records the last payment request and
 * answers unpaid unless a test calls setPaid(true).
 */
public class Billing {

    public static String lastChannel, lastAmount, lastTid;

    private static boolean paid;

    public static void setPaid(boolean value) {
        paid = value;
    }

    public static boolean pay(String channel, String amount, String tid) {
        lastChannel = channel;
        lastAmount = amount;
        lastTid = tid;
        return paid;
    }
}
