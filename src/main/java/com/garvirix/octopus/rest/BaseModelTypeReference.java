package com.garvirix.octopus.rest;

import com.fasterxml.jackson.core.type.TypeReference;

/**
 * Jackson type token for BaseModel that also keeps the RestClient given at construction.
 */
class BaseModelTypeReference extends TypeReference<BaseModel>{
    final RestClient restClient;

    BaseModelTypeReference(RestClient restClient) {
        this.restClient = restClient;
    }
}
