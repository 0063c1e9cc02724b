/*
 * Holds the fields of one integration request as plain mutable state with getters and setters,
 * while the ActionType enum names the operation a request carries. Nothing is validated, so every
 * field stays null or false until a caller sets it. Beyond plain field access the class has two
 * behaviours. addItemDescription hands its item to the ThirdPartyIntegration singleton instead of
 * storing it here. getValueSeparator falls back to "|" when the separator is null.
 */
package my.com.elnefen.SSMobileThirdPartyIntegration.Shared.VO;

import java.util.LinkedHashMap;
import java.util.List;

import my.com.elnefen.SSMobileThirdPartyIntegration.Shared.ThirdPartyIntegration;

public class ThirdPartyIntegrationRequestVO {

	/**
	 * ActionTypeUndefined is one of five constants, but actionType starts null rather than
	 * Undefined until setActionType is called.
	 */
	public enum ActionType{

		ActionTypeGetToken,
		ActionTypePayment,
		ActionTypeSalesHistory,
		ActionTypeGetTransactionStatus,
		ActionTypeUndefined;	

	}

	private String uuid;
	/**
	 * Starts as "|", and setting it to null is tolerated because getValueSeparator substitutes "|"
	 * again.
	 */
	private String valueSeparator = "|";
	private String currency;
	private String amount;
	private String customerMobileNo;
	private String customerEmail;
	private String authToken;
	private String transactionToken;
	/**
	 * Boolean flags such as this one and isThirdPartyVoidPayment start false when never set.
	 */
	private boolean isMposAutoLogout;
	private String developerId;
	private String mposUrl;
	private String returnUrl;
	private String referenceNo;
	private String statusUrl;
	private String returnIntentName;
	private boolean isThirdPartyVoidPayment;
	/**
	 * Kept alongside itemDescriptionArray, which holds item descriptions as objects instead of
	 * string pairs; its accessors are deprecated.
	 */
	private LinkedHashMap<String,String> itemDescriptionHashMap;
	private List<ThirdPartyDescriptionVO> itemDescriptionArray;
	private String thirdPartyUserID;

	private boolean isHTTPS;
	private ActionType actionType;

	private LinkedHashMap<String,String> customField;

	private String transactionUniqueID;

	private String transactionReaderSN;
	

	public ThirdPartyIntegrationRequestVO(){}

	/**
	 * Does not append to itemDescriptionArray, so getItemDescriptionArray will not show this item;
	 * the item goes to ThirdPartyIntegration.getInstance(), so the result depends on that
	 * singleton's state.
	 */
	public void addItemDescription(ThirdPartyDescriptionVO newItemDescription){

		ThirdPartyIntegration.getInstance().thirdPartyIntegrationRequestAddDescription(newItemDescription);

	}

	public String getMposUrl() {
		return mposUrl;
	}

	public void setMposUrl(String mposUrl) {
		this.mposUrl = mposUrl;
	}

	public String getReturnUrl() {
		return returnUrl;
	}

	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	public String getStatusUrl() {
		return statusUrl;
	}

	public void setStatusUrl(String statusUrl) {
		this.statusUrl = statusUrl;
	}


	public String getReturnIntentName() {
		return returnIntentName;
	}

	public void setReturnIntentName(String returnIntentName) {
		this.returnIntentName = returnIntentName;
	}

	public String getDeveloperId() {
		return developerId;
	}

	public void setDeveloperId(String developerId) {
		this.developerId = developerId;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCustomerMobileNo() {
		return customerMobileNo;
	}

	public void setCustomerMobileNo(String customerMobileNo) {
		this.customerMobileNo = customerMobileNo;
	}

	public String getCustomerEmail() {
		return customerEmail;
	}

	public void setCustomerEmail(String customerEmail) {
		this.customerEmail = customerEmail;
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public String getTransactionToken() {
		return transactionToken;
	}

	public void setTransactionToken(String transactionToken) {
		this.transactionToken = transactionToken;
	}

	public boolean isMposAutoLogout() {
		return isMposAutoLogout;
	}

	public void setMposAutoLogout(boolean isMposAutoLogout) {
		this.isMposAutoLogout = isMposAutoLogout;
	}

	@Deprecated
	public LinkedHashMap<String, String> getItemDescriptionHashMap() {
		return itemDescriptionHashMap;
	}

	@Deprecated
	public void setItemDescriptionHashMap(LinkedHashMap<String, String> itemDescriptionHashMap) {
		this.itemDescriptionHashMap = itemDescriptionHashMap;
	}

	public List<ThirdPartyDescriptionVO> getItemDescriptionArray() {
		return itemDescriptionArray;
	}

	/**
	 * Stores the caller's list reference without copying it, so later changes to that list show
	 * through getItemDescriptionArray.
	 */
	public void setItemDescriptionArray(List<ThirdPartyDescriptionVO> itemDescriptionArray) {
		this.itemDescriptionArray = itemDescriptionArray;
	}

	public boolean isHTTPS() {
		return isHTTPS;
	}

	public void setHTTPS(boolean isHTTPS) {
		this.isHTTPS = isHTTPS;
	}

	public String getThirdPartyUserID() {
		return thirdPartyUserID;
	}

	public void setThirdPartyUserID(String thirdPartyUserID) {
		this.thirdPartyUserID = thirdPartyUserID;
	}

	public ActionType getActionType() {
		return actionType;
	}

	public void setActionType(ActionType actionType) {
		this.actionType = actionType;
	}

	public String getValueSeparator() {
		// For example, after setValueSeparator(null) this returns "|", and after
		// setValueSeparator(",") it returns ","; an empty string is returned as is.
		if(valueSeparator == null){
			return "|";
		}
		return valueSeparator;
	}

	public void setValueSeparator(String valueSeparator) {
		this.valueSeparator = valueSeparator;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public LinkedHashMap<String, String> getCustomField() {
		return customField;
	}

	/**
	 * Keeps the caller's map reference, so entries added to it later are seen by anyone who reads
	 * getCustomField.
	 */
	public void setCustomField(LinkedHashMap<String, String> customField) {
		this.customField = customField;
	}

	public String getTransactionUniqueID() {
		return transactionUniqueID;
	}

	public void setTransactionUniqueID(String transactionUniqueID) {
		this.transactionUniqueID = transactionUniqueID;
	}

	public String getTransactionReaderSN() {
		return transactionReaderSN;
	}

	public void setTransactionReaderSN(String transactionReaderSN) {
		this.transactionReaderSN = transactionReaderSN;
	}

	public boolean isThirdPartyVoidPayment() {
		return isThirdPartyVoidPayment;
	}

	public void setThirdPartyVoidPayment(boolean isThirdPartyVoidPayment) {
		this.isThirdPartyVoidPayment = isThirdPartyVoidPayment;
	}

	public String getReferenceNo() {
		return referenceNo;
	}

	public void setReferenceNo(String referenceNo) {
		this.referenceNo = referenceNo;
	}

}
