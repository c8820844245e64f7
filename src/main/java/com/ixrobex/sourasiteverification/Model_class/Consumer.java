/*
 * A plain mutable holder with one getter and one setter per field and no other logic. Each setter
 * stores its argument as it is, and each getter returns the last value set, which is null for a
 * String never set and 0 for flag. Nothing here checks, trims or converts a value, so a malformed
 * capacity or coordinate is accepted and only fails where a caller parses it. The fields are
 * package-private, so code in this package can also read or write them without the accessors.
 */
package com.ixrobex.sourasiteverification.Model_class;

/**
 * One consumer record of the review and draft tables, with the survey values and the four
 * document pages that are sent with it. Every value is kept as the text it was given; flag marks
 * a draft as surveyed (1) or declined (2).
 */
public class Consumer {

    /**
     * Every String field starts as null. Some look alike, such as id, consumer_id and surveyid,
     * cons_no and consumer_no, or capacity, consumercapacity and surveycapacity, but each is its
     * own storage. Setting one never fills or changes another, so a caller must set each one it
     * later reads.
     */
    String id,section,section1_code,feeder,transformer,name,address,capacity,type,mode_of_install,date_of_install,timeofupdate,timeofentry,otpstatus,cons_no,phoneno,email,tariff,phase,connectedload,registeredby,updatedby,status,purpose,polecode,roofarea,scheme,ws_source,surveyed_completed,consumer_id,consumer_no,solar_panel_type,area,building_age,type_roof,financial_model,access,near_electricline,latitude,longitude,image1,image2,image3,image4,building_feasiblity,nextfiveyearsplan,remarks,other_remarks,network_feasiblity,transformer_capacity,avg_load,current_solar_capacity,contactname,contactnumber,survey_time,emp_code,grade,grade_comment,grade_time,grade_user,optimized,aws,deleted,surveyid,consumercapacity,surveycapacity,consumerNumberValidity,gstNumber,page1,page2,page3,page4;
    /**
     * Starts at 0, which is neither the surveyed 1 nor the declined 2, so a record whose setFlag
     * was never called reads as neither.
     */
    int flag;

    public int getFlag() {return flag;}
    /**
     * Takes any int with no range check: setFlag(5) followed by getFlag() gives back 5, so keeping
     * the value to 1 or 2 is up to the caller.
     */
    public void setFlag(int flag) {this.flag = flag;}
    public String getId() {return id;}
    /**
     * Null and the empty string are kept apart, so a caller that checks only for null will accept
     * "" as an id.
     */
    public void setId(String id) {this.id = id;}
    public String getSection() {return section;}
    public void setSection(String section) {this.section = section;}
    public String getSection1_code() {return section1_code;}
    public void setSection1_code(String section1_code) {this.section1_code = section1_code;}
    public String getFeeder() {return feeder;}
    public void setFeeder(String feeder) {this.feeder = feeder;}
    public String getTransformer() {return transformer;}
    public void setTransformer(String transformer) {this.transformer = transformer;}
    public String getName() {return name;}
    public void setName(String name) {this.name = name;}
    public String getAddress() {return address;}
    public void setAddress(String address) {this.address = address;}
    public String getCapacity() {return capacity;}
    /**
     * Capacity stays text, so "3" and "3.0" are different values under equals. A caller converting
     * it with Integer.parseInt gets a NumberFormatException for null, "" or "3.0".
     */
    public void setCapacity(String capacity) {this.capacity = capacity;}
    public String getType() {return type;}
    public void setType(String type) {this.type = type;}
    public String getMode_of_install() {return mode_of_install;}
    public void setMode_of_install(String mode_of_install) {this.mode_of_install = mode_of_install;}
    public String getDate_of_install() {return date_of_install;}
    public void setDate_of_install(String date_of_install) {this.date_of_install = date_of_install;}
    public String getTimeofupdate() {return timeofupdate;}
    public void setTimeofupdate(String timeofupdate) {this.timeofupdate = timeofupdate;}
    public String getTimeofentry() {return timeofentry;}
    public void setTimeofentry(String timeofentry) {this.timeofentry = timeofentry;}
    public String getOtpstatus() {return otpstatus;}
    public void setOtpstatus(String otpstatus) {this.otpstatus = otpstatus;}
    public String getCons_no() {return cons_no;}
    public void setCons_no(String cons_no) {this.cons_no = cons_no;}
    public String getPhoneno() {return phoneno;}
    public void setPhoneno(String phoneno) {this.phoneno = phoneno;}
    public String getEmail() {return email;}
    public void setEmail(String email) {this.email = email;}
    public String getTariff() {return tariff;}
    public void setTariff(String tariff) {this.tariff = tariff;}
    public String getPhase() {return phase;}
    public void setPhase(String phase) {this.phase = phase;}
    public String getConnectedload() {return connectedload;}
    public void setConnectedload(String connectedload) {this.connectedload = connectedload;}
    public String getRegisteredby() {return registeredby;}
    public void setRegisteredby(String registeredby) {this.registeredby = registeredby;}
    public String getUpdatedby() {return updatedby;}
    public void setUpdatedby(String updatedby) {this.updatedby = updatedby;}
    public String getStatus() {return status;}
    public void setStatus(String status) {this.status = status;}
    public String getPurpose() {return purpose;}
    public void setPurpose(String purpose) {this.purpose = purpose;}
    public String getPolecode() {return polecode;}
    public void setPolecode(String polecode) {this.polecode = polecode;}
    public String getRoofarea() {return roofarea;}
    public void setRoofarea(String roofarea) {this.roofarea = roofarea;}
    public String getScheme() {return scheme;}
    public void setScheme(String scheme) {this.scheme = scheme;}
    public String getWs_source() {return ws_source;}
    public void setWs_source(String ws_source) {this.ws_source = ws_source;}
    public String getSurveyed_completed() {return surveyed_completed;}
    public void setSurveyed_completed(String surveyed_completed) {this.surveyed_completed = surveyed_completed;}
    public String getConsumer_id() {return consumer_id;}
    public void setConsumer_id(String consumer_id) {this.consumer_id = consumer_id;}
    public String getConsumer_no() {return consumer_no;}
    public void setConsumer_no(String consumer_no) {this.consumer_no = consumer_no;}
    public String getSolar_panel_type() {return solar_panel_type;}
    public void setSolar_panel_type(String solar_panel_type) {this.solar_panel_type = solar_panel_type;}
    public String getArea() {return area;}
    public void setArea(String area) {this.area = area;}
    public String getBuilding_age() {return building_age;}
    public void setBuilding_age(String building_age) {this.building_age = building_age;}
    public String getType_roof() {return type_roof;}
    public void setType_roof(String type_roof) {this.type_roof = type_roof;}
    public String getFinancial_model() {return financial_model;}
    public void setFinancial_model(String financial_model) {this.financial_model = financial_model;}
    public String getAccess() {return access;}
    public void setAccess(String access) {this.access = access;}
    public String getNear_electricline() {return near_electricline;}
    public void setNear_electricline(String near_electricline) {this.near_electricline = near_electricline;}
    public String getLatitude() {return latitude;}
    /**
     * Coordinates are kept as text, while Get_Gps gives doubles, so a reading has to become a
     * string before it can be stored here: String.valueOf(11.2297) gives "11.2297". A provider
     * with no fix yet gives 0.0, which as text is "0.0" and is stored like any real coordinate.
     */
    public void setLatitude(String latitude) {this.latitude = latitude;}
    public String getLongitude() {return longitude;}
    public void setLongitude(String longitude) {this.longitude = longitude;}
    public String getImage1() {return image1;}
    /**
     * The four image fields are independent and have no length limit. A large text, such as the
     * base64 form of a JPEG from CodingUtils.getBase64String, is held in memory whole for as long
     * as this object lives.
     */
    public void setImage1(String image1) {this.image1 = image1;}
    public String getImage2() {return image2;}
    public void setImage2(String image2) {this.image2 = image2;}
    public String getImage3() {return image3;}
    public void setImage3(String image3) {this.image3 = image3;}
    public String getImage4() {return image4;}
    public void setImage4(String image4) {this.image4 = image4;}
    public String getBuilding_feasiblity() {return building_feasiblity;}
    /**
     * The accessor names follow the field spellings as they stand, building_feasiblity here and
     * network_feasiblity below. Renaming a field without its accessors, or the reverse, breaks
     * every caller that uses the old name.
     */
    public void setBuilding_feasiblity(String building_feasiblity) {this.building_feasiblity = building_feasiblity;}
    public String getNextfiveyearsplan() {return nextfiveyearsplan;}
    public void setNextfiveyearsplan(String nextfiveyearsplan) {this.nextfiveyearsplan = nextfiveyearsplan;}
    public String getRemarks() {return remarks;}
    public void setRemarks(String remarks) {this.remarks = remarks;}
    public String getOther_remarks() {return other_remarks;}
    public void setOther_remarks(String other_remarks) {this.other_remarks = other_remarks;}
    public String getNetwork_feasiblity() {return network_feasiblity;}
    public void setNetwork_feasiblity(String network_feasiblity) {this.network_feasiblity = network_feasiblity;}
    public String getTransformer_capacity() {return transformer_capacity;}
    public void setTransformer_capacity(String transformer_capacity) {this.transformer_capacity = transformer_capacity;}
    public String getAvg_load() {return avg_load;}
    public void setAvg_load(String avg_load) {this.avg_load = avg_load;}
    public String getCurrent_solar_capacity() {return current_solar_capacity;}
    public void setCurrent_solar_capacity(String current_solar_capacity) {this.current_solar_capacity = current_solar_capacity;}
    public String getContactname() {return contactname;}
    public void setContactname(String contactname) {this.contactname = contactname;}
    public String getContactnumber() {return contactnumber;}
    public void setContactnumber(String contactnumber) {this.contactnumber = contactnumber;}
    public String getSurvey_time() {return survey_time;}
    public void setSurvey_time(String survey_time) {this.survey_time = survey_time;}
    public String getEmp_code() {return emp_code;}
    public void setEmp_code(String emp_code) {this.emp_code = emp_code;}
    public String getGrade() {return grade;}
    /**
     * grade, grade_comment, grade_time and grade_user are four separate values. Setting a grade
     * records no time or user, so each has to be set on its own.
     */
    public void setGrade(String grade) {this.grade = grade;}
    public String getGrade_comment() {return grade_comment;}
    public void setGrade_comment(String grade_comment) {this.grade_comment = grade_comment;}
    public String getGrade_time() {return grade_time;}
    public void setGrade_time(String grade_time) {this.grade_time = grade_time;}
    public String getGrade_user() {return grade_user;}
    public void setGrade_user(String grade_user) {this.grade_user = grade_user;}
    public String getOptimized() {return optimized;}
    public void setOptimized(String optimized) {this.optimized = optimized;}
    public String getAws() {return aws;}
    public void setAws(String aws) {this.aws = aws;}
    public String getDeleted() {return deleted;}
    /**
     * deleted, like optimized and aws above, is a String and not a boolean. Any text is accepted,
     * and nothing here decides which text means yes.
     */
    public void setDeleted(String deleted) {this.deleted = deleted;}
    public String getSurveyid() {return surveyid;}
    public void setSurveyid(String surveyid) {this.surveyid = surveyid;}
    public String getConsumercapacity() {return consumercapacity;}
    public void setConsumercapacity(String consumercapacity) {this.consumercapacity = consumercapacity;}
    public String getSurveycapacity() {return surveycapacity;}
    public void setSurveycapacity(String surveycapacity) {this.surveycapacity = surveycapacity;}
    public String getConsumerNumberValidity() {return consumerNumberValidity;}
    public void setConsumerNumberValidity(String consumerNumberValidity) {this.consumerNumberValidity = consumerNumberValidity;}
    public String getGstNumber() {return gstNumber;}
    public void setGstNumber(String gstNumber) {this.gstNumber = gstNumber;}
    public String getPage1() {return page1;}
    /**
     * page1 to page4 hold the four pages named in the class comment, but nothing ties them
     * together. Setting page2 while page1 is still null is allowed, so a reader has to check each
     * page itself.
     */
    public void setPage1(String page1) {this.page1 = page1;}
    public String getPage2() {return page2;}
    public void setPage2(String page2) {this.page2 = page2;}
    public String getPage3() {return page3;}
    public void setPage3(String page3) {this.page3 = page3;}
    public String getPage4() {return page4;}
    /**
     * The setter for the fourth page works like the others: a later call replaces the earlier
     * value, and passing null clears it.
     */
    public void setPage4(String page4) {this.page4 = page4;}
}
