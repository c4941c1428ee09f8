package paymodel;

/** The quick-pay model DeviceInfo keeps for the session. */
public class QFModel {
}
