/*
 * Holds the text values of one consumer or site record, with a getter and setter for each field
 * and no checks or defaults. Every field starts as null until its setter runs. In the transformer
 * screen a server lookup fills consumer name, number, address, phone_num and generated before the
 * record is passed to DatabaseHelper.setlist. The duplicate check reads getConsumer_number from
 * records returned by getlist_psv.
 */
package com.ixrobex.sourasiteverification.Model_class;

public class modelclass {

    /**
     * The fields are package-private, so classes in this package can read or write them directly
     * without the accessors. All of them are Strings, including coordinates, capacities and image
     * paths, so any numeric parsing happens in the code that uses them.
     */
    String image_path,access,consumer_number,consumer_name,consumer_address,nearby_electric_line,type_f_roof,financial_model,age_of_building,capacity,area,solar_panel_type,image_path2,image_path3,image_path4,list_to_be_cmpleated,transformer_name,contact_name,contact_num,phone_num,generated,longitude,lat,remarks,current_solar_capacity,avg_load,nextfiveyears,building_feasibliy,transformer_capacity;

    public String getTransformer_capacity() {
        return transformer_capacity;
    }

    /**
     * Like every setter here, this stores the value exactly as given, with no trimming, null check
     * or format check.
     */
    public void setTransformer_capacity(String transformer_capacity) {
        this.transformer_capacity = transformer_capacity;
    }

    public String getAvg_load() {
        return avg_load;
    }

    public void setAvg_load(String avg_load) {
        this.avg_load = avg_load;
    }

    public String getCurrent_solar_capacity() {
        return current_solar_capacity;
    }

    public void setCurrent_solar_capacity(String current_solar_capacity) {
        this.current_solar_capacity = current_solar_capacity;
    }

    public String getNextfiveyears() {
        return nextfiveyears;
    }

    public void setNextfiveyears(String nextfiveyears) {
        this.nextfiveyears = nextfiveyears;
    }

    public String getBuilding_feasibliy() {
        return building_feasibliy;
    }

    public void setBuilding_feasibliy(String building_feasibliy) {
        this.building_feasibliy = building_feasibliy;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getLat() {
        return lat;
    }

    /**
     * Latitude is kept as text, so a value that is not a number is accepted unchanged.
     */
    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getContact_num() {
        return contact_num;
    }

    public void setContact_num(String contact_num) {
        this.contact_num = contact_num;
    }

    public String getPhone_num() {
        return phone_num;
    }

    /**
     * The transformer lookup sets the text "No phone number" here rather than leaving the field
     * null.
     */
    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    public String getImage_path2() {
        return image_path2;
    }

    public void setImage_path2(String image_path2) {
        this.image_path2 = image_path2;
    }

    public String getImage_path3() {
        return image_path3;
    }

    public void setImage_path3(String image_path3) {
        this.image_path3 = image_path3;
    }

    public String getImage_path4() {
        return image_path4;
    }

    public void setImage_path4(String image_path4) {
        this.image_path4 = image_path4;
    }

    public String getTransformer_name() {
        return transformer_name;
    }

    public void setTransformer_name(String transformer_name) {
        this.transformer_name = transformer_name;
    }

    public String getList_to_be_cmpleated() {
        return list_to_be_cmpleated;
    }

    public void setList_to_be_cmpleated(String list_to_be_cmpleated) {
        this.list_to_be_cmpleated = list_to_be_cmpleated;
    }

    public String getGenerated() {
        return generated;
    }

    /**
     * Records created by the transformer lookup are stored with the value "Manual".
     */
    public void setGenerated(String generated) {
        this.generated = generated;
    }

    public void setSolar_panel_type(String solar_panel_type) {
        this.solar_panel_type = solar_panel_type;
    }
    public void setArea(String area) {
        this.area = area;
    }
    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }
    public void setAge_of_building(String age_of_building) {
        this.age_of_building = age_of_building;
    }
    public void setType_f_roof(String type_f_roof) {
        this.type_f_roof = type_f_roof;
    }
    public void setFinancial_model(String financial_model) {
        this.financial_model = financial_model;
    }
    public void setAccess(String access)
    {
        this.access = access;
    }

    public void setNearby_electric_line(String nearby_electric_line) {
        this.nearby_electric_line = nearby_electric_line;
    }
    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    /**
     * Like the other getters, this returns the stored reference, which is null when the matching
     * setter was never called.
     */
    public String getSolar_panel_type() {

        return solar_panel_type;
    }
    public String getArea() {
        return area;
    }
    public String getCapacity() {
        return capacity;
    }
    public String getAge_of_building() {
        return age_of_building;
    }
    public String getType_f_roof() {
        return type_f_roof;
    }
    public String getFinancial_model() {
        return financial_model;
    }
    public String getAccess()
    {
        return access;
    }
    public String getNearby_electric_line() {
        return nearby_electric_line;
    }
    public String getImage_path() {
        return image_path;
    }

    public void setConsumer_name(String consumer_name) {this.consumer_name = consumer_name;}
    /**
     * The transformer lookup stores the number exactly as the user typed it.
     */
    public void setConsumer_number(String consumer_number) {this.consumer_number = consumer_number;}
    public void setConsumer_address(String consumer_address) {this.consumer_address = consumer_address;}
    public String getConsumer_name() {return consumer_name;}
    /**
     * The duplicate check compares this with the typed number using equals, so the match is exact
     * and sensitive to case and spaces. A null here gives no match instead of an exception,
     * because equals is called on the typed number.
     */
    public String getConsumer_number() {return consumer_number;}
    public String getConsumer_address() {return consumer_address;}


}
