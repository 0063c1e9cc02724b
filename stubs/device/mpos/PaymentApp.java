package mpos;

import java.util.ArrayList;
import java.util.List;

import my.com.elnefen.SSMobileThirdPartyIntegration.Shared.VO.ThirdPartyIntegrationRequestVO;

/**
 * Stand-in for the payment app (mPOS) that ThirdPartyIntegration hands payment requests to. It
 * takes no money: it keeps each request it is handed and answers unpaid.
 */
public class PaymentApp {

    private static PaymentApp instance = new PaymentApp();

    private final List<ThirdPartyIntegrationRequestVO> requests = new ArrayList<>();

    public static PaymentApp getInstance() {
        return instance;
    }

    public List<ThirdPartyIntegrationRequestVO> getRequests() {
        return requests;
    }

    public boolean pay(ThirdPartyIntegrationRequestVO request) {
        requests.add(request);
        return answer(request);
    }

    protected boolean answer(ThirdPartyIntegrationRequestVO request) {
        return false;
    }
}
