package my.com.elnefen.SSMobileThirdPartyIntegration.Shared;

import java.util.ArrayList;
import java.util.List;

import mpos.PaymentApp;
import my.com.elnefen.SSMobileThirdPartyIntegration.Shared.VO.ThirdPartyDescriptionVO;
import my.com.elnefen.SSMobileThirdPartyIntegration.Shared.VO.ThirdPartyIntegrationRequestVO;

/**
 * The SDK's entry for third-party requests: collects the item descriptions of the coming request
 * and hands the request, with them, to the payment app.
 */
public class ThirdPartyIntegration {

    private static ThirdPartyIntegration instance = null;

    private List<ThirdPartyDescriptionVO> itemDescriptions = new ArrayList<>();

    public static ThirdPartyIntegration getInstance() {
        if (instance == null) {
            instance = new ThirdPartyIntegration();
        }
        return instance;
    }

    public void thirdPartyIntegrationRequestAddDescription(ThirdPartyDescriptionVO itemDescription) {
        itemDescriptions.add(itemDescription);
    }

    /**
     * Returns true when the payment app reports the request paid. The collected descriptions go
     * with this request only.
     */
    public boolean thirdPartyIntegrationRequest(ThirdPartyIntegrationRequestVO request) {
        request.setItemDescriptionArray(itemDescriptions);
        itemDescriptions = new ArrayList<>();
        return PaymentApp.getInstance().pay(request);
    }
}
