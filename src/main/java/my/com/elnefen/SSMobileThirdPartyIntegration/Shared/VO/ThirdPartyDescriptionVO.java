package my.com.elnefen.SSMobileThirdPartyIntegration.Shared.VO;

/**
 * An item description of a third-party request. Nothing reads its contents yet, so it has none.
 */
public class ThirdPartyDescriptionVO {
}
