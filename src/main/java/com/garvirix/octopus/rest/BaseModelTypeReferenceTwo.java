package com.garvirix.octopus.rest;

import com.fasterxml.jackson.core.type.TypeReference;

/**
 * A second Jackson type token for BaseModel, likewise holding the RestClient passed in.
 */
class BaseModelTypeReferenceTwo extends TypeReference<BaseModel>{
    final RestClient restClient;

    BaseModelTypeReferenceTwo(RestClient restClient) {
        this.restClient = restClient;
    }
}
