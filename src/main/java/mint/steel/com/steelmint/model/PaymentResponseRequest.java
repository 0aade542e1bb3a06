/*
 * Request body reporting a Razorpay checkout result with the order, payment and signature ids, the
 * user's contact and email, and a log id. One constructor is for success and leaves error null;
 * the other takes the error text first.
 */
package mint.steel.com.steelmint.model;

public class PaymentResponseRequest {
    private String razorpay_order_id;
    private String razorpay_payment_id;
    private String razorpay_signature;
    private String user_contact;
    private String user_email;
    private String error;

    public int logID;

    public PaymentResponseRequest(int logID, String razorpay_order_id, String razorpay_payment_id, String razorpay_signature, String user_contact, String user_email) {
        this.logID = logID;
        this.razorpay_order_id = razorpay_order_id;
        this.razorpay_payment_id = razorpay_payment_id;
        this.razorpay_signature = razorpay_signature;
        this.user_contact = user_contact;
        this.user_email = user_email;
        this.error = null;
    }

    /**
     * Same parameters as the success constructor with error in front; passing null here gives the
     * same object as the other constructor.
     */
    public PaymentResponseRequest(String error, int logID, String razorpay_order_id, String razorpay_payment_id, String razorpay_signature, String user_contact, String user_email) {
        this.logID = logID;
        this.razorpay_order_id = razorpay_order_id;
        this.razorpay_payment_id = razorpay_payment_id;
        this.razorpay_signature = razorpay_signature;
        this.user_contact = user_contact;
        this.user_email = user_email;
        this.error = error;
    }
}
