package app.model;

/** The answer of an SMS code request (VerifyCodeHints): it carries nothing the pages read. */
public class SmsSendResponse {
}
